// Stand-in for Minecraft 1.8.9's GuiScreen (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;
    protected List<GuiButton> field_146292_n = new ArrayList<>();

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() { }

    public void func_73876_c() { }

    public void func_146281_b() { }

    public boolean func_73868_f() { return true; }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (GuiButton button : field_146292_n) {
            if (button.mousePressed(mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException { }

    /**
     * Empty in this stub, unlike vanilla, which reads the current LWJGL mouse event and passes
     * scaled coordinates to mouseClicked; here clicks arrive only through handleClick.
     */
    public void func_146274_d() throws IOException { }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) button.drawButton(field_146297_k, mouseX, mouseY);
    }

    /**
     * A flat translucent fill here, unlike vanilla, which draws a dark gradient over a world and
     * the tiled dirt background without one.
     */
    public void func_146276_q_() { func_73734_a(0, 0, field_146294_l, field_146295_m, 0xA0101010); }

    public void func_146283_a(List<String> lines, int x, int y) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (String line : lines) w = Math.max(w, field_146289_q.func_78256_a(line));
        int left = x + 12, top = y - 12;
        if (left + w + 4 > field_146294_l) left = x - 16 - w;
        func_73734_a(left - 3, top - 3, left + w + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) field_146289_q.func_175063_a(lines.get(i), left, top + i * 10, 0xFFFFFFFF);
    }

    /* -------- public entry points for the host (Minecraft) and tests -------- */

    /** Delivers a key press to keyTyped. */
    public void handleKey(char typedChar, int keyCode) {
        try {
            func_73869_a(typedChar, keyCode);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Delivers a mouse click to mouseClicked. */
    public void handleClick(int mouseX, int mouseY, int mouseButton) {
        try {
            func_73864_a(mouseX, mouseY, mouseButton);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The screen's buttons, for finding one to click. */
    public List<GuiButton> getButtons() { return field_146292_n; }
}
