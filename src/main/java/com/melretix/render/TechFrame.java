package com.melretix.render;

import net.minecraft.client.gui.Gui;

/**
 * Chamfered tech border drawn with small GUI rectangles (no textures, no
 * dependencies). Each corner is a bracket with a 45° notch, so every frame that
 * uses it shares one consistent look.
 */
public final class TechFrame extends Gui {
    private TechFrame() {}

    private static int alpha(int color, float mul) {
        // Clamped to 255 so a multiplier above 1 can't overflow into the colour bits. Alpha 0
        // stays 0 whatever the multiplier.
        int a = (int) Math.min(255, ((color >>> 24) & 0xFF) * mul);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Draw the frame in `color` (ARGB). `bracket` = edge length of each corner
     * bracket in px; `ticks` = whether to add the decorative ticks on the bottom
     * edge.
     */
    public static void draw(int x1, int y1, int x2, int y2, int color, int bracket, boolean ticks) {
        int w = x2 - x1, h = y2 - y1;
        // The bracket is at most a third of the shorter side, but never under 6. For example, a 60
        // px tall panel with bracket 34 gets b = 20.
        int b = Math.max(6, Math.min(bracket, Math.min(w, h) / 3)); // bracket length

        // faint inner edge lines (depth)
        int dim = alpha(color, 0.40f);
        func_73734_a(x1 + b,  y1,       x2 - b,  y1 + 1,  dim);  // top
        func_73734_a(x1 + b,  y2 - 1,   x2 - b,  y2,      dim);  // bottom
        func_73734_a(x1,      y1 + b,   x1 + 1,  y2 - b,  dim);  // left
        func_73734_a(x2 - 1,  y1 + b,   x2,      y2 - b,  dim);  // right

        // For example, b = 20 gives a notch of 6. A notch at or above b leaves the corner arms
        // empty or inverted.
        int notch = Math.max(3, b / 3); // where the 45° cut starts

        // top-left: horizontal + vertical arms meeting in a 45° chamfer
        func_73734_a(x1 + notch, y1,        x1 + b,   y1 + 2,  color);
        func_73734_a(x1,         y1 + notch,x1 + 2,   y1 + b,  color);
        chamfer(x1,         y1 + notch,      1, -1, notch, color); // ╲

        // top-right
        func_73734_a(x2 - b,     y1,        x2 - notch, y1 + 2, color);
        func_73734_a(x2 - 2,     y1 + notch,x2,         y1 + b, color);
        // Right-side chamfers start 2 px inside the edge because each step is a 2x2 block drawn
        // rightward from its x.
        chamfer(x2 - notch - 2, y1,           1, 1,  notch, color);  // ╱

        // bottom-left
        func_73734_a(x1 + notch, y2 - 2,    x1 + b,   y2,      color);
        func_73734_a(x1,         y2 - b,    x1 + 2,   y2 - notch, color);
        chamfer(x1,         y2 - notch - 2,   1, 1,  notch, color);  // ╱

        // bottom-right
        func_73734_a(x2 - b,     y2 - 2,    x2 - notch, y2,    color);
        func_73734_a(x2 - 2,     y2 - b,    x2,        y2 - notch, color);
        chamfer(x2 - notch - 2, y2 - 2,       1, -1, notch, color);  // ╲

        // decorative bottom ticks
        if (ticks && w > b * 4 + 60) {
            tickRail(x1 + b + 6, y2 - 5, 5, color);
            tickRail(x2 - b - 6 - 28, y2 - 5, 5, color);
        }
    }

    /** A diagonal "stairs" chamfer: `steps` small squares stepping by (sx,sy). */
    private static void chamfer(int x, int y, int sx, int sy, int steps, int color) {
        for (int i = 0; i < steps; i++) {
            int px = x + i * sx, py = y + i * sy;
            func_73734_a(px, py, px + 2, py + 2, color);
        }
    }

    /** `count` 4px dashes spaced 6px apart — the bottom "status rail". */
    private static void tickRail(int x, int y, int count, int color) {
        for (int i = 0; i < count; i++) {
            func_73734_a(x + i * 6, y, x + i * 6 + 4, y + 2, alpha(color, 0.8f));
        }
    }
}
