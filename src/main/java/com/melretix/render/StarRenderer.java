package com.melretix.render;

import net.minecraft.client.gui.FontRenderer;

/**
 * Per-letter star colors by prestige tier (star / 100).
 */
public final class StarRenderer {

    private static final int BLACK = 0xFF000000;
    private static final int DGRAY = 0xFF555555;
    private static final int GRAY = 0xFFAAAAAA;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GOLD = 0xFFFFAA00;
    private static final int YELLOW = 0xFFFFFF55;
    private static final int AQUA = 0xFF55FFFF;
    private static final int DAQUA = 0xFF00AAAA;
    private static final int GREEN = 0xFF55FF55;
    private static final int DGREEN = 0xFF00AA00;
    private static final int RED = 0xFFFF5555;
    private static final int DRED = 0xFFAA0000;
    private static final int BLUE = 0xFF5555FF;
    private static final int DBLUE = 0xFF0000AA;
    private static final int LPURPLE = 0xFFFF55FF;
    private static final int DPURPLE = 0xFFAA00AA;

    private StarRenderer() {}

    /** Visible characters, without style codes or block fills. */
    public static String text(int star, boolean loaded) {
        return text(star, loaded, false);
    }

    public static String text(int star, boolean loaded, boolean nicked) {
        if (nicked) return "[NICK]";
        String s = loaded ? String.valueOf(star) : "?";
        // For example, star 105 gives "[105✫]", seven characters that each get their own color.
        return "[" + s + "✫]";
    }

    /** Measured width, consistent with {@link #draw}. */
    public static int width(FontRenderer fr, int star, boolean loaded) {
        return width(fr, star, loaded, false);
    }

    public static int width(FontRenderer fr, int star, boolean loaded, boolean nicked) {
        // Measures the same text that draw renders, so widths agree with drawing.
        return fr.func_78256_a(text(star, loaded, nicked));
    }

    /** Draws per character and returns the advanced width. */
    public static int draw(FontRenderer fr, String text, int star, boolean loaded, float x, float y) {
        return draw(fr, text, star, loaded, false, x, y);
    }

    public static int draw(FontRenderer fr, String text, int star, boolean loaded, boolean nicked, float x, float y) {
        // colors returns one entry per character of text. The text passed in should come from
        // text(...) so the bracket positions match.
        int[] colors = colors(text, star, loaded, nicked);
        float cursor = x;
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            // Draws one character at a time because each one can have a different color. The
            // cursor advances by that character's own width.
            fr.func_175063_a(ch, cursor, y, colors[i]);
            cursor += fr.func_78256_a(ch);
        }
        return (int) (cursor - x);
    }

    /**
     * One color per character of {@code text}. Gradients are spread evenly
     * across the visible characters.
     */
    private static int[] colors(String text, int star, boolean loaded, boolean nicked) {
        int length = text.length();
        int[] result = new int[length];
        if (nicked) {
            fill(result, GOLD);
            return result;
        }
        if (!loaded) {
            fill(result, GRAY);
            return result;
        }

        // Integer division gives the prestige. For example, star 1050 is tier 10.
        int tier = star / 100;

        // Flat-color tiers.
        Integer flat = flatColor(tier);
        if (flat != null) {
            fill(result, flat);
            return result;
        }

        if (tier == 10) {
            int[] rainbow = { RED, GOLD, YELLOW, GREEN, AQUA, LPURPLE };
            // The rainbow repeats every six characters.
            for (int i = 0; i < length; i++) result[i] = rainbow[i % rainbow.length];
            return result;
        }

        // Prime tiers: solid color with grey brackets.
        if (tier >= 11 && tier <= 19) {
            int prime = primeColor(tier);
            fill(result, prime);
            // Assumes text is not empty. An empty string would index out of bounds here.
            result[0] = GRAY;
            result[length - 1] = GRAY;
            return result;
        }

        // Remaining tiers are gradients.
        int[] gradient = gradient(tier);
        for (int i = 0; i < length; i++) {
            int mapped = gradient.length == 1 ? 0
                    : (i * (gradient.length - 1)) / Math.max(1, length - 1);
            result[i] = gradient[mapped];
        }
        return result;
    }

    /** Flat color for star tiers, or null if it's a gradient/prime. */
    private static Integer flatColor(int tier) {
        switch (tier) {
            case 0: return GRAY;
            case 1: return WHITE;
            case 2: return GOLD;
            case 3: return AQUA;
            case 4: return DGREEN;
            case 5: return DAQUA;
            case 6: return DRED;
            case 7: return LPURPLE;
            case 8: return BLUE;
            case 9: return DPURPLE;
            default: return null; // gradient or prime tiers
        }
    }

    /** Single color for prime tiers 11-19. */
    private static int primeColor(int tier) {
        switch (tier) {
            case 11: return WHITE;
            case 12: return GOLD;
            case 13: return AQUA;
            case 14: return GREEN;
            case 15: return DAQUA;
            case 16: return DRED;
            case 17: return LPURPLE;
            case 18: return BLUE;
            // Only reached for tier 19, because the caller limits this to tiers 11 to 19.
            default: return DPURPLE; // 19
        }
    }

    /**
     * Gradient colors for tiers 20-30, and a seven-color fallback for all others.
     */
    private static int[] gradient(int tier) {
        switch (tier) {
            case 20: return new int[] { GRAY, DGRAY, GRAY };                  // Grey, Dark Grey
            case 21: return new int[] { GRAY, WHITE, GRAY };                  // Grey, White
            case 22: return new int[] { GOLD, YELLOW, WHITE };                // Gold, Yellow, White
            case 23: return new int[] { DPURPLE, LPURPLE, GOLD };             // Dark Purple, Purple, Gold
            case 24: return new int[] { AQUA, WHITE, GRAY };                  // Aqua, White, Grey
            case 25: return new int[] { WHITE, GREEN, DGREEN };               // White, Green, Dark Green
            case 26: return new int[] { DRED, RED, LPURPLE };                 // Dark Red, Red, Purple
            case 27: return new int[] { YELLOW, WHITE, DGRAY };               // Yellow, White, Dark Grey
            case 28: return new int[] { GREEN, DGREEN, GOLD };                // Green, Dark Green, Gold
            case 29: return new int[] { AQUA, DAQUA, BLUE };                  // Aqua, Dark Aqua, Blue
            case 30: return new int[] { YELLOW, GOLD, RED };                  // Yellow, Gold, Red
            // Tiers above 30 use this seven-color gradient.
            default: return new int[] { DRED, RED, GOLD, YELLOW, WHITE, BLUE, DBLUE };
        }
    }

    private static void fill(int[] arr, int color) {
        for (int i = 0; i < arr.length; i++) arr[i] = color;
    }

    /** Black, for shadowed rendering. */
    static int black() { return BLACK; }
}
