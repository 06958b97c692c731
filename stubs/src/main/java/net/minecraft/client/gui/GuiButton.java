// Stand-in for Minecraft 1.8.9's GuiButton (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int id, xPosition, yPosition, width, height;
    public String field_146126_j;
    public boolean enabled = true;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.id = id;
        this.xPosition = x;
        this.yPosition = y;
        this.width = width;
        this.height = height;
        this.field_146126_j = text;
    }

    /** Whether a click at the point hits this button: visible, enabled and inside it. */
    public boolean mousePressed(int mouseX, int mouseY) {
        return field_146125_m && enabled && contains(mouseX, mouseY);
    }

    private boolean contains(int x, int y) {
        return x >= xPosition && y >= yPosition && x < xPosition + width && y < yPosition + height;
    }

    public void drawButton(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        boolean hover = contains(mouseX, mouseY);
        // Vanilla draws the widget texture here; this stub fills a flat colour box.
        func_73734_a(xPosition, yPosition, xPosition + width, yPosition + height,
                !enabled ? 0xFF2A2A2A : hover ? 0xFF7A86B8 : 0xFF5A5A5A);
        func_73732_a(mc.field_71466_p, field_146126_j, xPosition + width / 2, yPosition + (height - 8) / 2,
                enabled ? 0xE0E0E0 : 0xA0A0A0);
    }
}
