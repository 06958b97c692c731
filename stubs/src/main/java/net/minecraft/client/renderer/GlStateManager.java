// Stand-in for Minecraft 1.8.9's GlStateManager (stubs/: the real game can't be had here).
package net.minecraft.client.renderer;

import standin.Canvas;

/** Matrix calls go to the stand-in canvas; colour and blend state are not modelled. */
public class GlStateManager {
    public static void func_179094_E() { Canvas.push(); }

    public static void func_179121_F() { Canvas.pop(); }

    public static void func_179109_b(float x, float y, float z) { Canvas.translate(x, y); }

    public static void func_179152_a(float x, float y, float z) { Canvas.scale(x, y); }

    public static void func_179131_c(float red, float green, float blue, float alpha) { }

    public static void func_179147_l() { }

    public static void func_179084_k() { }

    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) { }
}
