package com.melretix.render;

import net.minecraft.util.EnumChatFormatting;

/**
 * Bedwars team derived from the tab-list prefix letter.
 */
public enum BwTeam {
    // Bedwars letters are TEAM prefixes. [S] and [G] both exist and must not be conflated.
    RED("R", "RED TEAM", EnumChatFormatting.RED, 0xFFFF5555),
    BLUE("B", "BLUE TEAM", EnumChatFormatting.BLUE, 0xFF5555FF),
    GREEN("G", "GREEN TEAM", EnumChatFormatting.GREEN, 0xFF55FF55),
    YELLOW("Y", "YELLOW TEAM", EnumChatFormatting.YELLOW, 0xFFFFFF55),
    AQUA("A", "AQUA TEAM", EnumChatFormatting.AQUA, 0xFF55FFFF),
    WHITE("W", "WHITE TEAM", EnumChatFormatting.WHITE, 0xFFFFFFFF),
    PINK("P", "PINK TEAM", EnumChatFormatting.LIGHT_PURPLE, 0xFFFF55FF),
    /**
     * Gray uses "S", not "G", because "G" already belongs to GREEN.
     */
    GRAY("S", "GRAY TEAM", EnumChatFormatting.DARK_GRAY, 0xFFAAAAAA),
    /**
     * The fallback for missing or unknown prefixes.
     */
    NONE("-", "NONE", EnumChatFormatting.GRAY, 0xFFAAAAAA),
    /**
     * This letter is a non-ASCII bullet. It still matches, because fromLetter compares the first
     * character after upper-casing.
     */
    SPECTATOR("●", "SPECTATORS", EnumChatFormatting.GRAY, 0xFFAAAAAA);

    public final String letter;
    public final String label;
    public final EnumChatFormatting chatColor;
    public final int rgb;

    BwTeam(String letter, String label, EnumChatFormatting chatColor, int rgb) {
        this.letter = letter; this.label = label; this.chatColor = chatColor; this.rgb = rgb;
    }

    /**
     * Maps the first character of the given text to the team with that letter.
     * Returns NONE for null, blank or unknown input.
     */
    public static BwTeam fromLetter(String s) {
        if (s == null) return NONE;
        String trimmed = s.trim();
        if (trimmed.isEmpty()) return NONE;
        // Only the first character counts, so "Red" maps to RED. Upper-casing lets lowercase
        // prefixes match.
        final String letter = trimmed.substring(0, 1).toUpperCase();
        for (BwTeam t : values()) {
            if (t.letter.equals(letter)) return t;
        }
        return NONE;
    }
}
