/*
 * Config screen for the mod's overlay: on each layout it copies the live settings from
 * BedwarsTabMod.instance into local fields, and the buttons edit only those copies. save() writes
 * them back, persists the config, pushes the API key to HypixelApi and clears its cache. The Save
 * button, Escape and the open key all call save() before closing. The tab field decides which
 * buttons are visible and whether typing reaches the key field. The capturing field turns the next
 * key press into a keybind. The openKeyReleased flag, set by the per-tick update, stops the held
 * open key from closing the screen at once.
 */
package com.melretix.gui;

import com.melretix.BedwarsTabMod;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.HypixelApi;
import com.melretix.render.TechFrame;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

/**
 * Config screen with a General tab (Hypixel API key, cache clearing) and a
 * Settings tab (toggles and keybinds). Closing the screen saves the config.
 */
public class MelreTixConfigGui extends GuiScreen {

    /**
     * Only these two tab values are used; any value other than TAB_GENERAL is treated as the
     * Settings tab by the layout, input and drawing code.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_SETTINGS = 1;

    private static final int PANEL_W = 320;
    private static final int PANEL_H = 282;
    /**
     * Fully opaque ARGB colour passed to TechFrame as the frame accent.
     */
    private static final int ACCENT = 0xFF4FD8FF;

    /**
     * Read by updateLabels for button visibility, by key and mouse handling to route input to
     * keyField, and by drawing to pick the tab's labels.
     */
    private int tab = TAB_GENERAL;

    private GuiTextField keyField;

    // Tabs
    private GuiButton generalTabBtn;
    private GuiButton settingsTabBtn;

    // General tab
    private GuiButton saveBtn;
    private GuiButton refreshBtn;

    // Settings tab
    private GuiButton enabledBtn;
    private GuiButton fkdrBtn;
    private GuiButton iconsBtn;
    private GuiButton autoBtn;
    private GuiButton debugBtn;
    private GuiButton reportBtn;
    private GuiButton channelBtn;
    private GuiButton settingsKeyBtn;
    private GuiButton cheaterKeyBtn;
    private GuiButton resetKeysBtn;

    /**
     * Working copies of the mod settings; edits stay here until save() copies them onto the mod
     * instance.
     */
    private boolean enabled;
    private boolean showFkdr;
    private boolean showCheatIcons;
    private boolean autoCheck;
    private boolean debugMode;
    private boolean teamReport;
    /**
     * Only "party" is treated specially: any other value is shown as TEAM and toggles to "party".
     */
    private String reportChannel = "team";
    private int settingsKeyCode;
    private int cheaterKeyCode;

    /** 0 = not capturing, 1 = capturing the Settings key, 2 = capturing Cheaters key. */
    private int capturing = 0;

    /**
     * An empty status makes drawing show a hint instead. Nothing here sets it back to empty, so
     * once set it replaces the hint for the rest of this screen's life.
     */
    private String status = "";

    // Don't close on the same key that opened the GUI before it's released.
    private boolean openKeyReleased = false;

    /**
     * Top-left corner of the centred panel, recomputed on each layout and shared by layout and
     * drawing.
     */
    private int panelLeft;
    private int panelTop;

    @Override
    public void func_73866_w_() {
        BedwarsTabMod mod = BedwarsTabMod.instance;
        // Without a mod instance the four display toggles default to on, while debug and team
        // report default to off.
        enabled      = mod == null || mod.enabled;
        showFkdr     = mod == null || mod.showFkdr;
        showCheatIcons = mod == null || mod.showCheatIcons;
        autoCheck    = mod == null || mod.autoCheatCheck;
        debugMode    = mod != null && mod.debugMode;
        teamReport   = mod != null && mod.teamReport;
        reportChannel = (mod != null && mod.teamReportChannel != null) ? mod.teamReportChannel : "team";
        // The defaults are also the values "Reset keybinds" restores.
        settingsKeyCode = mod == null ? BedwarsTabMod.DEFAULT_SETTINGS_KEY : mod.settingsKeyCode;
        cheaterKeyCode  = mod == null ? BedwarsTabMod.DEFAULT_CHEATER_KEY : mod.cheaterKeyCode;

        // Centres the panel, e.g. a 480-wide screen gives panelLeft (480-320)/2 = 80; a screen
        // smaller than the panel makes these negative.
        panelLeft = (this.field_146294_l - PANEL_W) / 2;
        panelTop  = (this.field_146295_m - PANEL_H) / 2;

        // Balanced columns: content split into left/right halves so the box has
        // even margins.
        final int COL_GAP = 4;
        final int pad = 14;
        final int colLeft  = panelLeft + pad;
        // With panelLeft 80: colLeft 94, colRight 80+160+2 = 242, and each column is 144 wide. The
        // left column ends at 238, leaving a 4px gap, and the right one ends at 386, leaving 14px
        // to the panel edge at 400.
        final int colRight = panelLeft + (PANEL_W / 2) + (COL_GAP / 2);
        final int colW     = (PANEL_W / 2) - pad - (COL_GAP / 2); // 144
        final int fullW    = PANEL_W - 2 * pad;                   // 292

        // Single API-key field on the General tab.
        keyField = new GuiTextField(0, this.field_146289_q, colLeft + 1,
                panelTop + 74, fullW - 2, 18);
        // Caps the key text at 64 characters.
        keyField.func_146203_f(64);
        keyField.func_146180_a(mod == null ? "" : mod.apiKey);
        keyField.func_146195_b(true); // focused on open

        // Layout can run again (e.g. on resize), so the list is cleared to avoid duplicate
        // buttons. The fields above are reloaded from the mod at the same time, so unsaved toggles
        // and key text revert.
        this.field_146292_n.clear();

        int y = panelTop + 26;

        // Tabs — modest width so they read as buttons.
        generalTabBtn  = new GuiButton(10, colLeft, y, colW, 18, "General");
        settingsTabBtn = new GuiButton(11, colRight, y, colW, 18, "Settings");
        this.field_146292_n.add(generalTabBtn);
        this.field_146292_n.add(settingsTabBtn);

        // General tab buttons (below the key field).
        refreshBtn  = new GuiButton(4, colLeft, panelTop + 102, fullW, 20, "Clear stats cache");
        this.field_146292_n.add(refreshBtn);

        // Settings tab buttons — paired into two narrow columns so they fit the
        // balanced box instead of spanning the full panel.
        enabledBtn     = new GuiButton(1, colLeft, panelTop + 68, colW, 20, "");
        fkdrBtn        = new GuiButton(2, colRight, panelTop + 68, colW, 20, "");
        iconsBtn       = new GuiButton(5, colLeft, panelTop + 90, colW, 20, "");
        autoBtn        = new GuiButton(6, colRight, panelTop + 90, colW, 20, "");
        // "Debug messages" sits alone on its own full-width line beneath.
        debugBtn       = new GuiButton(12, colLeft, panelTop + 112, fullW, 20, "");
        reportBtn      = new GuiButton(13, colLeft, panelTop + 134, colW, 20, "");
        channelBtn     = new GuiButton(14, colRight, panelTop + 134, colW, 20, "");
        settingsKeyBtn = new GuiButton(7, colLeft, panelTop + 180, colW, 20, "");
        cheaterKeyBtn  = new GuiButton(8, colRight, panelTop + 180, colW, 20, "");
        resetKeysBtn   = new GuiButton(9, colLeft, panelTop + 202, colW, 20, "Reset keybinds");

        this.field_146292_n.add(reportBtn);
        this.field_146292_n.add(channelBtn);
        this.field_146292_n.add(enabledBtn);
        this.field_146292_n.add(fkdrBtn);
        this.field_146292_n.add(iconsBtn);
        this.field_146292_n.add(autoBtn);
        this.field_146292_n.add(debugBtn);
        this.field_146292_n.add(settingsKeyBtn);
        this.field_146292_n.add(cheaterKeyBtn);
        this.field_146292_n.add(resetKeysBtn);

        // Save button (always visible) — anchored to the BOTTOM so it never
        // overlaps the Settings content, balanced just under it.
        int saveY = panelTop + PANEL_H - 46;
        saveBtn = new GuiButton(3, colRight,
                saveY, colW, 20, "Save & Close");
        this.field_146292_n.add(saveBtn);

        // Must run after every button exists, since it sets their visibility and text for the
        // current tab.
        updateLabels();
    }

    /**
     * e.g. toggle("Show FKDR", false) gives "Show FKDR: " followed by a red "OFF".
     */
    private static String toggle(String label, boolean on) {
        return label + ": " + (on ? EnumChatFormatting.GREEN + "ON"
                : EnumChatFormatting.RED + "OFF");
    }

    /**
     * slot matches the capturing values (1 = Settings, 2 = Cheaters); the button being captured
     * shows a yellow prompt instead of its key name.
     */
    private String keyLabel(String label, int code, int slot) {
        String name = (capturing == slot)
                ? EnumChatFormatting.YELLOW + "press a key…"
                : EnumChatFormatting.AQUA + keyName(code);
        return label + ": " + name;
    }

    private static String keyName(int code) {
        // Zero or negative codes mean unbound and show as NONE; a code LWJGL has no name for shows
        // as "KEY <code>".
        if (code <= 0) return "NONE";
        String n = Keyboard.getKeyName(code);
        return n == null ? "KEY " + code : n;
    }

    /**
     * Called after every state change so labels and visibility match the fields. The tab buttons
     * and Save are never hidden here.
     */
    private void updateLabels() {
        boolean general = (tab == TAB_GENERAL);
        generalTabBtn.field_146126_j = (general ? EnumChatFormatting.AQUA : EnumChatFormatting.GRAY) + "General";
        settingsTabBtn.field_146126_j = (general ? EnumChatFormatting.GRAY : EnumChatFormatting.AQUA) + "Settings";

        // Hidden buttons are neither drawn nor clickable, so each tab only reacts to its own
        // buttons.
        refreshBtn.field_146125_m = general;

        enabledBtn.field_146125_m = !general;
        fkdrBtn.field_146125_m = !general;
        iconsBtn.field_146125_m = !general;
        autoBtn.field_146125_m = !general;
        debugBtn.field_146125_m = !general;
        reportBtn.field_146125_m = !general;
        channelBtn.field_146125_m = !general;
        settingsKeyBtn.field_146125_m = !general;
        cheaterKeyBtn.field_146125_m = !general;
        resetKeysBtn.field_146125_m = !general;

        enabledBtn.field_146126_j  = toggle("Custom tab", enabled);
        fkdrBtn.field_146126_j     = toggle("Show FKDR", showFkdr);
        iconsBtn.field_146126_j    = toggle("Cheat icons", showCheatIcons);
        autoBtn.field_146126_j     = toggle("Auto check", autoCheck);
        debugBtn.field_146126_j    = toggle("Debug messages", debugMode);
        reportBtn.field_146126_j   = toggle("Team report", teamReport);
        // Shows PARTY only for the exact string "party", otherwise TEAM.
        channelBtn.field_146126_j  = "Send to: " + EnumChatFormatting.AQUA
                + ("party".equals(reportChannel) ? "PARTY" : "TEAM");

        settingsKeyBtn.field_146126_j = keyLabel("Settings", settingsKeyCode, 1);
        cheaterKeyBtn.field_146126_j  = keyLabel("Cheaters", cheaterKeyCode, 2);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Buttons are matched by reference, not id. Switching tabs cancels a pending key capture
        // so a later key press is not bound by surprise.
        if (button == generalTabBtn)      { tab = TAB_GENERAL;  capturing = 0; }
        else if (button == settingsTabBtn) { tab = TAB_SETTINGS; capturing = 0; }

        // Toggles
        else if (button == enabledBtn)  enabled = !enabled;
        else if (button == fkdrBtn)     showFkdr = !showFkdr;
        else if (button == iconsBtn)    showCheatIcons = !showCheatIcons;
        else if (button == autoBtn)     autoCheck = !autoCheck;
        else if (button == debugBtn)    debugMode = !debugMode;
        else if (button == reportBtn)   teamReport = !teamReport;
        else if (button == channelBtn)  reportChannel = "party".equals(reportChannel) ? "team" : "party";

        // Keybind capture
        else if (button == settingsKeyBtn) capturing = (capturing == 1) ? 0 : 1;
        else if (button == cheaterKeyBtn)  capturing = (capturing == 2) ? 0 : 2;
        else if (button == resetKeysBtn) {
            // Restores the same defaults used when no mod instance exists, in the local copies
            // only; they persist only once save() runs.
            settingsKeyCode = BedwarsTabMod.DEFAULT_SETTINGS_KEY;
            cheaterKeyCode = BedwarsTabMod.DEFAULT_CHEATER_KEY;
            capturing = 0;
            status = EnumChatFormatting.GREEN + "Keybinds reset.";
        }

        else if (button == refreshBtn) {
            // Clears both caches at once; the stored API key and settings are untouched.
            HypixelApi.get().clearCache();
            CheatApi.get().clearCache();
            status = EnumChatFormatting.GREEN + "Caches cleared.";
        }
        else if (button == saveBtn) {
            // Returns before updateLabels because the screen has just been replaced with no
            // screen.
            save();
            this.field_146297_k.func_147108_a(null);
            return;
        }
        updateLabels();
    }

    private void save() {
        BedwarsTabMod mod = BedwarsTabMod.instance;
        // Without a mod instance nothing is stored, including the typed API key.
        if (mod == null) return;
        // Trimmed so stray spaces around a pasted key are not stored.
        mod.apiKey         = keyField.func_146179_b().trim();
        mod.enabled        = enabled;
        mod.showFkdr       = showFkdr;
        mod.showCheatIcons = showCheatIcons;
        mod.autoCheatCheck = autoCheck;
        mod.debugMode      = debugMode;
        mod.teamReport     = teamReport;
        mod.teamReportChannel = reportChannel;
        mod.settingsKeyCode = settingsKeyCode;
        mod.cheaterKeyCode  = cheaterKeyCode;
        // Persists first, then hands the same trimmed key to HypixelApi. HypixelApi's cache is
        // cleared on every save, even when the key is unchanged; CheatApi's is not.
        mod.saveConfig();
        HypixelApi.get().setApiKey(mod.apiKey);
        HypixelApi.get().clearCache();
    }

    /** The key that opens/closes this GUI (the mod's settings key, or the default if unset). */
    private static int openCode() {
        // Uses the registered keybinding's current code, not the settingsKeyCode being edited
        // here, falling back to the default when no binding is registered.
        return BedwarsTabMod.settingsKey != null
                ? BedwarsTabMod.settingsKey.func_151463_i() : BedwarsTabMod.DEFAULT_SETTINGS_KEY;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Keybind capture mode: next key press becomes the bind (ESC cancels).
        if (capturing != 0) {
            // Capture is checked first, so the open key and any other key except Escape can be
            // bound without closing the screen. Escape only cancels, leaving the old code.
            if (keyCode != Keyboard.KEY_ESCAPE) {
                if (capturing == 1) settingsKeyCode = keyCode;
                else                cheaterKeyCode  = keyCode;
            }
            capturing = 0;
            updateLabels();
            return;
        }

        // The open key must not close the GUI if it's the same key that
        // just opened it while still held.
        if (keyCode == openCode() && !openKeyReleased) {
            // Swallowed entirely, not even passed to the key field, until the per-tick check sees
            // the key released.
            return;
        }
        // Escape saves then closes, the same as the Save & Close button.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            save();
            this.field_146297_k.func_147108_a(null);
            return;
        }
        // Once released and pressed again, the open key also closes the screen, saving first.
        if (keyCode == openCode()) {
            save();
            this.field_146297_k.func_147108_a(null);
            return;
        }
        // On the Settings tab the field stays focused but gets no input, so other keys are dropped
        // there.
        if (tab == TAB_GENERAL) {
            keyField.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // The base handler dispatches clicks on visible buttons to the button handler before the
        // field sees the click.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (tab == TAB_GENERAL) {
            // Lets the field update its focus from where the click landed; skipped on Settings,
            // where the field is not drawn.
            keyField.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Drawn first so everything after sits on top of the dimmed game view.
        this.func_146276_q_(); // dim background

        int cx = panelLeft + PANEL_W / 2;
        final int colL = panelLeft + 14;

        // Blending is enabled for the translucent panel fill and frame and turned off again after
        // the buttons draw.
        GlStateManager.func_179147_l();

        // Panel + tech frame
        func_73734_a(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, 0xE6060A12);
        TechFrame.draw(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, ACCENT, 30, true);

        // Header
        func_73732_a(this.field_146289_q,
                EnumChatFormatting.AQUA + "No Need Overlay"
                        + EnumChatFormatting.DARK_GRAY + "  v" + BedwarsTabMod.VERSION,
                cx, panelTop + 10, 0xFFFFFF);
        // 1px-high divider under the header, inset 10px from each side.
        func_73734_a(panelLeft + 10, panelTop + 21, panelLeft + PANEL_W - 10, panelTop + 22, 0x552FA8C8);

        if (tab == TAB_GENERAL) {
            func_73731_b(this.field_146289_q, EnumChatFormatting.GRAY + "Hypixel API key",
                    colL, panelTop + 60, 0xAAAAAA);
            keyField.func_146194_f();
        } else {
            // Settings tab — section dividers for readability.
            func_73731_b(this.field_146289_q, EnumChatFormatting.GRAY + "Toggles",
                    colL, panelTop + 56, 0xAAAAAA);
            // 1px divider separating the toggle rows from the keybind rows.
            func_73734_a(colL, panelTop + 160, panelLeft + PANEL_W - 14, panelTop + 161, 0x33FFFFFF);
            func_73731_b(this.field_146289_q, EnumChatFormatting.GRAY + "Keybinds",
                    colL, panelTop + 166, 0xAAAAAA);
        }

        // Status / hint, pinned to the bottom of the panel.
        String s = status;
        // Picks the first hint whose rendered width fits 304px. The longest is tried first, then
        // the shorter ones, and the last entry is used if none fit.
        if (s.isEmpty()) {
            // Widest hint fitting a 304px text area.
            int max = 304;
            String[] options = {
                    EnumChatFormatting.DARK_GRAY + "Get a key at developer.hypixel.net \u2022 ESC saves",
                    EnumChatFormatting.DARK_GRAY + "Get a key at developer.hypixel.net",
                    EnumChatFormatting.DARK_GRAY + "developer.hypixel.net",
            };
            // Default when no option fits the width check.
            s = options[options.length - 1];
            for (String o : options) {
                if (this.field_146289_q.func_78256_a(o) <= max) { s = o; break; }
            }
        }
        func_73732_a(this.field_146289_q, s, cx, panelTop + PANEL_H - 16, 0xFFFFFF);

        // Buttons are drawn last, so they render over the panel and labels.
        super.func_73863_a(mouseX, mouseY, partialTicks); // draw buttons
        GlStateManager.func_179084_k();
    }

    @Override
    public void func_73876_c() {
        // Once the open key is released (or unbound), allow it to close the GUI.
        int open = openCode();
        // Runs every tick. An unbound open key (code 0 or less) counts as released at once. The
        // flag is never cleared again, so later presses of the open key close the screen.
        if (open <= 0 || !Keyboard.isKeyDown(open)) {
            openKeyReleased = true;
        }
        // Advances the key field's caret blink.
        keyField.func_146178_a(); // caret blink
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps the game running behind the screen.
        return false; // don't pause the game
    }
}
