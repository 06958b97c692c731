// Stand-in for Minecraft 1.8.9's ScaledResolution (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** GUI units: the largest scale factor that leaves at least 320x240 of them (2 for 960x540). */
public class ScaledResolution {
    private final int scaleFactor;
    private final int width;
    private final int height;

    public ScaledResolution(Minecraft mc) {
        // Always auto scale; the GUI Scale option is ignored.
        int f = 1;
        while (mc.displayWidth / (f + 1) >= 320 && mc.displayHeight / (f + 1) >= 240) f++;
        scaleFactor = f;
        width = (mc.displayWidth + f - 1) / f;
        height = (mc.displayHeight + f - 1) / f;
    }

    public int func_78326_a() { return width; }

    public int func_78328_b() { return height; }

    public int getScaleFactor() { return scaleFactor; }
}
