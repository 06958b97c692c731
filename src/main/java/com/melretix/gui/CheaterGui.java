package com.melretix.gui;

import com.melretix.BedwarsTabMod;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.CheatInfo;
import com.melretix.render.BwTeam;
import com.melretix.render.TechFrame;
import com.melretix.util.HypixelDetector;
import com.melretix.util.TeamResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.WorldSettings;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Popup listing the flagged players in the current game, built from the data
 * already cached in {@link CheatApi}.
 */
public class CheaterGui extends GuiScreen {

    // Panel palette.
    private static final int BG       = 0xD9060A12;
    private static final int ROW_BG   = 0x1AFFFFFF;
    private static final int ROW_BG_ALT = 0x0DFFFFFF;
    private static final int ACCENT   = 0xFF4FD8FF;   // frame / scrollbar thumb
    private static final int RED      = 0xFFFF5555;   // flagged (cheater)
    private static final int DIM      = 0xFFAAAAAA;   // secondary text / hints

    // The panel has a minimum width and a viewport of up to MAX_VISIBLE rows
    // that scrolls once the list outgrows it.
    private static final int ROW_H = 18;
    private static final int MAX_VISIBLE = 8;
    private static final int MIN_W = 360;

    private int panelW = MIN_W;
    private int scroll = 0;

    private static class Row {
        final String name;
        final BwTeam team;
        final NetworkPlayerInfo info;   // source of the skin face
        final CheatInfo cheat;
        Row(String name, BwTeam team, NetworkPlayerInfo info, CheatInfo cheat) {
            this.name = name; this.team = team; this.info = info; this.cheat = cheat;
        }
    }

    private final List<Row> rows = new ArrayList<Row>();
    private boolean pending = false;   // some players are still being looked up
    private boolean openKeyReleased = false;   // the key that opened this screen has been let go
    private int left, top, panelH;

    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(false);
        openKeyReleased = false;
        KeyHandler.debug("CheaterGui.initGui called at " + field_146294_l + "x" + field_146295_m + ".");
        refresh();
        KeyHandler.debug("CheaterGui collected " + rows.size() + " flagged players; pending=" + pending + ".");
    }

    /** Picks up flags that show as players get resolved and visited. */
    private void refresh() {
        // Any failure while scanning is logged and swallowed, so a refresh during init or a tick
        // never takes the screen down. Because collect clears the list first, the rows may then be
        // partial or empty.
        try {
            collect();
        } catch (Throwable error) {
            KeyHandler.debug("CheaterGui refresh failed: " + error.getClass().getSimpleName() + ": "
                    + (error.getMessage() == null ? "no message" : error.getMessage()));
        }
    }

    /** Scans the lobby for currently-resolved players that the API flags. */
    private void collect() {
        // Rows are rebuilt from scratch on every refresh. A player who leaves the lobby or stops
        // being flagged disappears on the next pass.
        rows.clear();
        pending = false;
        Minecraft mc = Minecraft.func_71410_x();
        // With no player or connection yet, the list stays empty and pending stays false.
        if (mc.field_71439_g == null || mc.field_71439_g.field_71174_a == null) return;
        for (NetworkPlayerInfo info : mc.field_71439_g.field_71174_a.func_175106_d()) {
            // Spectators are skipped here, so the SPECTATOR branch in teamOf is never reached from
            // collect.
            if (info.func_178848_b() == WorldSettings.GameType.SPECTATOR) continue;
            String n = info.func_178845_a().getName();
            if (n == null || n.isEmpty()) continue;
            CheatInfo ci = CheatApi.get().lookup(n);
            // A lookup still in flight is left out for now. The pending flag drives the
            // "(checking…)" tally and the empty-state text.
            if (ci.loading) { pending = true; continue; }
            if (ci.cheater) rows.add(new Row(n, teamOf(info, n), info, ci));
        }
    }

    /**
     * Resolution order is spectator, then TeamResolver, then the first word of the display name
     * when it is exactly one character. For example, "R Steve" gives fromLetter("R"); any longer
     * first word gives NONE.
     */
    private static BwTeam teamOf(NetworkPlayerInfo info, String name) {
        if (info.func_178848_b() == WorldSettings.GameType.SPECTATOR) return BwTeam.SPECTATOR;
        BwTeam t = TeamResolver.resolve(info);
        if (t != BwTeam.NONE) return t;
        String display = info.func_178854_k() != null ? info.func_178854_k().func_150254_d()
                : ScorePlayerTeam.func_96667_a(info.func_178850_i(), name);
        String plain = HypixelDetector.stripColor(display).trim();
        // A name that is empty after stripping gives an empty tag, which fails the length check
        // and resolves to NONE.
        String tag = plain.isEmpty() ? "" : plain.split(" ")[0];
        return tag.length() == 1 ? BwTeam.fromLetter(tag) : BwTeam.NONE;
    }

    @Override
    public void func_73876_c() {
        // Non-pausing screen: keep the movement bindings in sync with the
        // physical key state every tick.
        final GameSettings gs = field_146297_k.field_71474_y;
        final KeyBinding[] moves = {
            gs.field_74351_w, gs.field_74368_y, gs.field_74370_x,
            gs.field_74366_z, gs.field_74314_A, gs.field_74311_E, gs.field_151444_V };
        // Codes of 0 or below cannot be polled through Keyboard, so those bindings are skipped.
        for (final KeyBinding k : moves) {
            if (k.func_151463_i() > 0) KeyBinding.func_74510_a(
                k.func_151463_i(), Keyboard.isKeyDown(k.func_151463_i()));
        }

        // The close key only counts once the key that opened the screen was released.
        int close = closeCode();
        // Once the close key is seen up or unbound, the flag stays set until init resets it.
        if (close <= 0 || !Keyboard.isKeyDown(close)) {
            openKeyReleased = true;
        }

        // Light live refresh so freshly-resolved players appear as they load.
        if (field_146297_k.field_71439_g != null
                && field_146297_k.field_71439_g.field_70173_aa % 40 == 0) {
            refresh();
        }
    }

    @Override
    public void func_146281_b() {
        KeyHandler.debug("CheaterGui.onGuiClosed called.");
        // Releases every binding held through the per-tick sync so no movement key stays stuck
        // after closing.
        KeyBinding.func_74506_a();
    }

    /** The configured cheaters-menu keybind, which also closes this screen. */
    private static int closeCode() {
        // Falls back to M while the binding is not registered.
        return BedwarsTabMod.cheaterKey != null ? BedwarsTabMod.cheaterKey.func_151463_i() : Keyboard.KEY_M;
    }

    protected void func_73869_a(char typedChar, int keyCode) {
        int close = closeCode();
        // Ignores the opening key until it has been released, so the screen does not close the
        // instant it opens.
        if (keyCode == close && !openKeyReleased) return;
        if (keyCode == Keyboard.KEY_ESCAPE || keyCode == close) {
            field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public boolean func_73868_f() { return false; }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Moves one row per wheel event whatever the delta size; a positive wheel value
            // scrolls up.
            scroll += wheel > 0 ? -1 : 1;
            // Same clamp as in drawing, because rows can shrink between refreshes.
            final int maxScroll = Math.max(0, rows.size() - MAX_VISIBLE);
            if (scroll > maxScroll) scroll = maxScroll;
            if (scroll < 0) scroll = 0;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        final int sw = this.field_146294_l, sh = this.field_146295_m;

        // Size the panel to fit the footer hint so it never clips.
        final String hintText = "Hover a tag for its reason • ESC or the cheater key closes";
        panelW = Math.max(MIN_W, this.field_146289_q.func_78256_a(hintText) + 28);
        // Caps the width at the screen width minus 20, but never below 120. For example, a
        // 300-wide screen gives a 280-wide panel.
        panelW = Math.min(panelW, Math.max(120, sw - 20));

        // Clamp the visible window to the number of rows and the scroll offset.
        int visible = Math.min(Math.max(rows.size(), 1), MAX_VISIBLE);
        final int maxScroll = Math.max(0, rows.size() - MAX_VISIBLE);
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;
        final boolean scrollable = maxScroll > 0;

        // With 8 rows this is 32 + 144 + 20 = 196.
        panelH = 32 + visible * ROW_H + 20;  // header + viewport + hint

        left = (sw - panelW) / 2;
        top = (sh - panelH) / 2;

        GlStateManager.func_179147_l(); // flat fills below need blending
        // Matte panel + accent technical frame.
        this.func_73734_a(left, top, left + panelW, top + panelH, BG);
        TechFrame.draw(left, top, left + panelW, top + panelH, ACCENT, 30, true);

        // Header: title + a tally on the right.
        String title = rows.isEmpty() ? EnumChatFormatting.GREEN + "No cheaters found!" : EnumChatFormatting.RED + "Cheaters found!";
        this.func_73731_b(this.field_146289_q, title, left + 12, top + 11, 0xFFFFFF);
        String tally = rows.size() + " found" + (pending ? "  (checking…)" : "");
        this.func_73731_b(this.field_146289_q, tally, left + panelW - 12 - field_146289_q.func_78256_a(tally), top + 11, DIM);
        this.func_73734_a(left + 8, top + 24, left + panelW - 8, top + 25, 0x552FA8C8);

        int y = top + 31;
        // Reserve a strip on the right for the scrollbar when the list overflows.
        final int rowRight = left + panelW - 8 - (scrollable ? 5 : 0);
        CheatInfo.Tag hoveredTag = null;
        Row hoveredRow = null;

        if (rows.isEmpty()) {
            String empty = pending ? "Checking players…" : "No flagged players in this game.";
            this.func_73732_a(this.field_146289_q, empty, left + panelW / 2, y + 5, DIM);
        }

        for (int i = scroll; i < rows.size() && i < scroll + MAX_VISIBLE; i++) {
            Row r = rows.get(i);
            int ry = y + (i - scroll) * ROW_H;
            // Each 18-pixel slot draws a band from ry-1 to ry+15, leaving a 2-pixel gap between
            // rows.
            final int rowTop = ry - 1, rowBottom = ry + ROW_H - 3;
            boolean over = mouseX >= left + 8 && mouseX <= rowRight && mouseY >= rowTop && mouseY <= rowBottom;
            this.func_73734_a(left + 8, rowTop, rowRight,
                    rowBottom, over ? 0x33FF5555 : (i % 2 == 0 ? ROW_BG_ALT : ROW_BG));
            if (over) hoveredRow = r;
            int ty = ry + 3;

            // Player skin face (front face with hat).
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            this.field_146297_k.func_110434_K().func_110577_a(r.info.func_178837_g());
            // Samples the 8x8 face at (8,8) and then the hat layer at (40,8) of a 64x64 skin, both
            // drawn at 9x9. The hat is drawn second so it sits on top.
            Gui.func_152125_a(left + 12, ty - 1, 8f, 8f, 8, 8, 9, 9, 64f, 64f);
            Gui.func_152125_a(left + 12, ty - 1, 40f, 8f, 8, 8, 9, 9, 64f, 64f);

            int tx = left + 25;
            // Warning glyph marking the player as flagged.
            this.func_73731_b(this.field_146289_q, "⚠", tx, ty, RED);
            tx += 9;
            if (r.team != BwTeam.NONE) {
                String tag = "[" + r.team.letter + "]";
                this.func_73731_b(this.field_146289_q, tag, tx, ty, r.team.rgb);
                tx += this.field_146289_q.func_78256_a(tag) + 3;
            }
            this.func_73731_b(this.field_146289_q, r.name, tx, ty, r.team.rgb);
            // Start of the flag chips — the name must never run into them.
            int nameEnd = tx + field_146289_q.func_78256_a(r.name) + 8;

            // Right-side tag chips, one per flag, drawn right-to-left. Once a chip
            // would run into the name, it and the remaining ones collapse into a
            // "+N" overflow marker.
            int cx = rowRight - 4;
            int hidden = 0;
            // Walks from the last tag so it lands at the right edge. On overflow, hidden = t+1
            // counts this tag and every earlier one.
            for (int t = r.cheat.tags.size() - 1; t >= 0; t--) {
                CheatInfo.Tag tag = r.cheat.tags.get(t);
                String label = chipLabel(tag);
                int w = this.field_146289_q.func_78256_a(label) + 8;
                if (cx - w < nameEnd) { hidden = t + 1; break; }
                cx -= w;
                int col = tag.safelistOnly() ? 0xFF55FF55 : RED;
                boolean chipOver = mouseX >= cx && mouseX <= cx + w
                        && mouseY >= ty - 3 && mouseY <= ty + 10;
                // The chip fill reuses the chip colour with a low alpha, raised while hovered.
                this.func_73734_a(cx, ty - 3, cx + w, ty + 10, (col & 0x00FFFFFF) | (chipOver ? 0x66000000 : 0x2E000000));
                this.func_73734_a(cx, ty - 3, cx + 1, ty + 10, col);
                this.func_73731_b(this.field_146289_q, label, cx + 4, ty, col);
                if (chipOver) hoveredTag = tag;
                cx -= 4;
            }
            if (hidden > 0) {
                String more = "+" + hidden;
                int w = this.field_146289_q.func_78256_a(more);
                cx -= w;
                // Never placed left of nameEnd, so the marker cannot cover the name.
                this.func_73731_b(this.field_146289_q, more, Math.max(nameEnd, cx), ty, DIM);
            }
        }

        // Scrollbar: a slim track on the right edge with a thumb sized to what's visible.
        if (scrollable) {
            int trackTop = y - 1, trackBottom = y + MAX_VISIBLE * ROW_H - 3;
            int trackH = trackBottom - trackTop;
            this.func_73734_a(left + panelW - 12, trackTop, left + panelW - 9, trackBottom, 0x33FFFFFF);
            // The thumb is proportional to the visible share, with a minimum of 12 pixels. For
            // example, a 141-pixel track with 16 rows gives 141*8/16 = 70.
            int thumbH = Math.max(12, trackH * MAX_VISIBLE / rows.size());
            // This only runs when scrollable, so maxScroll > 0 and the division is safe.
            int thumbY = trackTop + (trackH - thumbH) * scroll / maxScroll;
            this.func_73734_a(left + panelW - 12, thumbY, left + panelW - 9, thumbY + thumbH, ACCENT);
        }

        // Centered footer hint
        this.func_73732_a(this.field_146289_q, hintText, left + panelW / 2, top + panelH - 13, 0xFF6A7A8A);

        // Tooltip for the hovered tag (source + full reason), else the hovered row's
        // all-tag summary. Tags take priority so their detail is immediately reachable.
        List<String> lines = new ArrayList<String>();
        if (hoveredTag != null) {
            lines.add((hoveredTag.safelistOnly() ? EnumChatFormatting.GREEN : EnumChatFormatting.RED)
                    + "[" + hoveredTag.source + "] " + EnumChatFormatting.WHITE + hoveredTag.tag);
            String reason = hoveredTag.reason.isEmpty() ? "No reason given." : hoveredTag.reason;
            // Wraps the reason into lines at most 240 pixels wide.
            for (String w : this.field_146289_q.func_78271_c(reason, 240))
                lines.add(EnumChatFormatting.GRAY + w);
        } else if (hoveredRow != null) {
            lines.add(EnumChatFormatting.WHITE + hoveredRow.name);
            for (CheatInfo.Tag tag : hoveredRow.cheat.tags) {
                lines.add((tag.safelistOnly() ? EnumChatFormatting.GREEN : EnumChatFormatting.RED)
                        + "[" + tag.source + "] " + EnumChatFormatting.GRAY + tag.tag);
            }
            lines.add(EnumChatFormatting.DARK_GRAY + "Hover a tag for its full reason.");
        }
        if (!lines.isEmpty()) this.func_146283_a(lines, mouseX, mouseY);

        // Turns off the blending enabled before the panel fill.
        GlStateManager.func_179084_k();
    }

    /** Short "source: tag" chip text, ellipsised so one long tag can't widen the panel. */
    private String chipLabel(CheatInfo.Tag tag) {
        String label = tag.source + ": " + tag.tag;
        // Labels over 20 characters are cut to their first 19 plus an ellipsis, 20 characters in
        // all.
        if (label.length() > 20) label = label.substring(0, 19) + "…";
        return label;
    }
}
