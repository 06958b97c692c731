// Stand-in for the game's OpenGL drawing: everything drawn lands in a BufferedImage (stubs/: the real game can't be had here).
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.EnumChatFormatting;

/** Static drawing target; with no target set (begin not called) every call does nothing. */
public final class Canvas {
    private static Graphics2D g;
    private static final Deque<AffineTransform> stack = new ArrayDeque<>();

    private Canvas() {}

    /** Draws into the image from now on, in GUI units (the GUI scale factor is applied). */
    public static void begin(BufferedImage target) {
        g = target.createGraphics();
        // Monospaced 10 has a 6-unit advance, like the stand-in FontRenderer's widths, and ~8-unit tall glyphs.
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
        int f = new ScaledResolution(Minecraft.func_71410_x()).getScaleFactor();
        g.scale(f, f);
        stack.clear();
    }

    public static void end() {
        if (g != null) g.dispose();
        g = null;
        stack.clear();
    }

    public static void rect(int x1, int y1, int x2, int y2, int argb) {
        if (g == null) return;
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** y is the top of the text, as in the game. */
    public static void text(String s, float x, float y, int color) {
        if (g == null) return;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setColor(new Color(color, true));
        g.drawString(EnumChatFormatting.func_110646_a(s), x, y + 7);
    }

    /** A texture blit: a plain grey square. */
    public static void blit(int x, int y, int w, int h) { rect(x, y, x + w, y + h, 0xFF8B8B8B); }

    /**
     * This stack has no depth limit; the game's GL modelview stack is at least 32 deep, and
     * pushing past that is a GL error.
     */
    public static void push() { if (g != null) stack.push(g.getTransform()); }

    public static void pop() { if (g != null && !stack.isEmpty()) g.setTransform(stack.pop()); }

    public static void translate(float x, float y) { if (g != null) g.translate(x, y); }

    public static void scale(float x, float y) { if (g != null) g.scale(x, y); }
}
