// Stand-in for Minecraft 1.8.9's ChatComponentText (stubs/: the real game can't be had here).
package net.minecraft.util;

/** A chat line whose formatting is carried inline as § codes. */
public class ChatComponentText implements IChatComponent {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    @Override
    public String func_150254_d() { return text; }
}
