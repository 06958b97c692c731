// Stand-in for Minecraft 1.8.9's FontRenderer (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import standin.Canvas;

/** Every character is 6 wide; a § and the character after it have no width. */
public class FontRenderer {
    /** Each string drawn since the last Minecraft.renderFrame began, in draw order. */
    public final List<String> drawn = new ArrayList<>();

    /**
     * Every character is 6 wide, bold included; the game's widths vary by glyph.
     */
    public int func_78256_a(String s) {
        if (s == null) return 0;
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7') i++;
            else w += 6;
        }
        return w;
    }

    public int func_78263_a(char c) { return c == '\u00a7' ? -1 : 6; }

    /** Draws the string and returns the x where it ends. */
    public int func_175063_a(String s, float x, float y, int color) {
        if (s == null) return 0;
        drawn.add(s);
        Canvas.text(s, x, y, color);
        return (int) x + func_78256_a(s);
    }

    /** Word-wraps to lines at most width pixels wide; a word longer than a line is split. */
    public List<String> func_78271_c(String s, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : s.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (func_78256_a(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(line);
                line = word;
                while (func_78256_a(line) > width && line.length() > 1) {
                    int cut = 1;
                    while (cut < line.length() && func_78256_a(line.substring(0, cut + 1)) <= width) cut++;
                    lines.add(line.substring(0, cut));
                    line = line.substring(cut);
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
