// Stand-in for Minecraft 1.8.9's Gui (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import standin.Canvas;

public class Gui {
    protected float field_73735_i;

    public static void func_73734_a(int x1, int y1, int x2, int y2, int argb) { Canvas.rect(x1, y1, x2, y2, argb); }

    public void func_73731_b(FontRenderer fr, String text, int x, int y, int color) {
        fr.func_175063_a(text, x, y, color);
    }

    public void func_73732_a(FontRenderer fr, String text, int x, int y, int color) {
        fr.func_175063_a(text, x - fr.func_78256_a(text) / 2, y, color);
    }

    public static void func_152125_a(int x, int y, float u, float v, int uWidth, int vHeight, int width, int height,
                                     float tileWidth, float tileHeight) {
        // This stub ignores the texture coordinates and tile size, which real Minecraft uses to
        // sample the bound texture.
        Canvas.blit(x, y, width, height);
    }

    public void func_73729_b(int x, int y, int u, int v, int width, int height) { Canvas.blit(x, y, width, height); }
}
