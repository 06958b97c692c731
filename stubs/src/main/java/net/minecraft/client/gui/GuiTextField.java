// Stand-in for Minecraft 1.8.9's GuiTextField (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer fontRenderer;
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(int id, FontRenderer fontRenderer, int x, int y, int width, int height) {
        this.fontRenderer = fontRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void func_146203_f(int max) {
        maxLength = max;
        func_146180_a(text);
    }

    public void func_146180_a(String s) { text = s.length() > maxLength ? s.substring(0, maxLength) : s; }

    public void func_146195_b(boolean focused) { this.focused = focused; }

    public String func_146179_b() { return text; }

    /** When focused: Backspace (14) deletes the last char, a printable char is appended up to the max length. */
    public boolean func_146201_a(char c, int keyCode) {
        if (!focused) return false;
        // No caret or selection: edits happen only at the end, unlike vanilla, which edits at the
        // cursor.
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (c >= 32 && c != 127 && c != '\u00a7' && text.length() < maxLength) {
            text += c;
        }
        return true;
    }

    public void func_146192_a(int mouseX, int mouseY, int mouseButton) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void func_146194_f() {
        func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        func_73734_a(x, y, x + width, y + height, 0xFF000000);
        fontRenderer.func_175063_a(text, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    /** The caret blink; not drawn here. */
    public void func_146178_a() { }
}
