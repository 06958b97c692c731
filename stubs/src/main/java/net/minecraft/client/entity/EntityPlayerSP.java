// Stand-in for Minecraft 1.8.9's EntityPlayerSP (stubs/: the real game can't be had here).
package net.minecraft.client.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/** The local player. Chat shown to it and lines it sends to the server are recorded. */
public class EntityPlayerSP extends Entity implements ICommandSender {
    /** When set, every chat line and sent line is also printed here (§ codes stripped). */
    public static PrintStream echo;

    public NetHandlerPlayClient field_71174_a;
    /** Formatted text of each line shown in the local chat. */
    public final List<String> chat = new ArrayList<>();
    public final List<String> sent = new ArrayList<>();
    private final String name;

    public EntityPlayerSP(String name, NetHandlerPlayClient sendQueue) {
        this.name = name;
        this.field_71174_a = sendQueue;
    }

    public String func_70005_c_() { return name; }

    @Override
    public void func_145747_a(IChatComponent message) {
        chat.add(message.func_150254_d());
        if (echo != null) echo.println("[chat] " + EnumChatFormatting.func_110646_a(message.func_150254_d()));
    }

    /**
     * This only records the line; the game's version sends it to the server.
     */
    public void func_71165_d(String message) {
        sent.add(message);
        if (echo != null) echo.println("[sent] " + EnumChatFormatting.func_110646_a(message));
    }
}
