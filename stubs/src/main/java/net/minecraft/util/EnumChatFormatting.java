// Stand-in for Minecraft 1.8.9's EnumChatFormatting (stubs/: the real game can't be had here).
package net.minecraft.util;

import java.util.regex.Pattern;

/** Chat colours (0-9, a-f), styles (k-o) and reset (r); toString is the § code. */
public enum EnumChatFormatting {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");
    private final String code;

    EnumChatFormatting(char code) { this.code = "\u00a7" + code; }

    @Override
    public String toString() { return code; }

    /** The text with its formatting codes removed; null stays null. */
    public static String func_110646_a(String text) { return text == null ? null : CODE.matcher(text).replaceAll(""); }
}
