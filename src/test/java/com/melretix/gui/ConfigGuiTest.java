/*
 * Drives the settings screen by clicking buttons and pressing keys, then checks the mod fields,
 * the API key handed to HypixelApi, the key bindings and the saved config. Escape, Save & Close
 * and a fresh press of the open key all save. A key capture field takes the next key pressed, or
 * cancels on Escape.
 */
package com.melretix.gui;

import static org.junit.Assert.*;

import com.melretix.BedwarsTabMod;
import com.melretix.TestGame;
import com.melretix.hypixel.HypixelApi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class ConfigGuiTest {
    private final BedwarsTabMod mod = TestGame.start();
    private final Minecraft mc = TestGame.mc;

    /** The visible button whose text, without § codes, starts with the label. */
    private GuiButton button(String label) {
        for (GuiButton b : mc.field_71462_r.getButtons()) {
            // Only visible buttons count, and the first whose stripped text starts with the label
            // wins, so a short label can match a longer one.
            if (b.field_146125_m && b.field_146126_j.replaceAll("§.", "").startsWith(label)) return b;
        }
        throw new AssertionError("no button " + label);
    }

    private String label(String label) {
        return button(label).field_146126_j.replaceAll("§.", "");
    }

    private void click(String... labels) {
        for (String label : labels) {
            GuiButton b = button(label);
            // Clicks the button's centre with the left mouse button.
            mc.clickMouse(b.xPosition + b.width / 2, b.yPosition + b.height / 2, 0);
        }
    }

    private void press(int key) {
        mc.pressKey(key, '\0');
        mc.releaseKey(key);
    }

    @Test
    public void saveAndCloseWritesTogglesChannelAndTypedKey() throws Exception {
        mc.func_147108_a(new MelreTixConfigGui());
        // Typed with spaces around it; the saved key is "new-key", so the field is trimmed on
        // save.
        mc.typeText(" new-key ");
        // Each toggle is flipped once, and "Send to" cycles to PARTY.
        click("Settings", "Custom tab", "Show FKDR", "Cheat icons", "Auto check", "Debug messages", "Team report", "Send to");
        assertEquals("Send to: PARTY", label("Send to"));
        click("Save & Close");
        assertNull(mc.field_71462_r);
        assertFalse(mod.enabled || mod.showFkdr || mod.showCheatIcons || mod.autoCheatCheck);
        assertTrue(mod.debugMode && mod.teamReport);
        assertEquals("party", mod.teamReportChannel);
        assertEquals("new-key", mod.apiKey);
        assertEquals("new-key", HypixelApi.get().getApiKey());
        String cfg = TestGame.cfg();
        for (String entry : new String[] {"S:apiKey=new-key", "B:enabled=false", "B:showFkdr=false", "B:showCheatIcons=false",
                "B:autoCheatCheck=false", "B:debugMode=true", "B:teamReport=true", "S:teamReportChannel=party"}) {
            assertTrue(entry, cfg.contains(entry));
        }
    }

    @Test
    public void escapeAndTheReleasedOpenKeySaveAndClose() throws Exception {
        // The start value is read first because earlier tests may have changed it; Escape keeps
        // the flipped value rather than discarding it.
        boolean fkdr = mod.showFkdr;
        mc.func_147108_a(new MelreTixConfigGui());
        click("Settings", "Show FKDR");
        press(Keyboard.KEY_ESCAPE);
        assertNull(mc.field_71462_r);
        assertEquals(!fkdr, mod.showFkdr);
        assertTrue(TestGame.cfg().contains("B:showFkdr=" + !fkdr));

        mc.func_147108_a(new MelreTixConfigGui());
        click("Settings", "Show FKDR");
        // As in the popup, the open key held since opening is ignored until it is released; the
        // later press closes the screen and saves the second flip, restoring the start value.
        mc.holdKey(mod.settingsKeyCode);
        mc.runTick();
        press(mod.settingsKeyCode);
        assertTrue(mc.field_71462_r instanceof MelreTixConfigGui);
        mc.runTick();
        press(mod.settingsKeyCode);
        assertNull(mc.field_71462_r);
        assertEquals(fkdr, mod.showFkdr);
    }

    @Test
    public void capturedKeyIsSetEscapeCancelsAndResetRestores() throws Exception {
        mc.func_147108_a(new MelreTixConfigGui());
        click("Settings", "Settings:");
        assertEquals("Settings: press a key…", label("Settings:"));
        // K fills the capture field, and Escape while capturing cancels and leaves the cheater key
        // at M.
        press(Keyboard.KEY_K);
        assertEquals("Settings: K", label("Settings:"));
        click("Cheaters:");
        press(Keyboard.KEY_ESCAPE);
        assertEquals("Cheaters: M", label("Cheaters:"));
        click("Save & Close");
        assertEquals(Keyboard.KEY_K, mod.settingsKeyCode);
        assertEquals(Keyboard.KEY_M, mod.cheaterKeyCode);
        assertEquals(Keyboard.KEY_K, BedwarsTabMod.settingsKey.func_151463_i());
        assertTrue(TestGame.cfg().contains("I:settingsKey=" + Keyboard.KEY_K));

        mc.func_147108_a(new MelreTixConfigGui());
        // Reset restores the default settings key, shown as RBRACKET, which Save & Close then
        // stores.
        click("Settings", "Reset keybinds");
        assertEquals("Settings: RBRACKET", label("Settings:"));
        click("Save & Close");
        assertEquals(BedwarsTabMod.DEFAULT_SETTINGS_KEY, mod.settingsKeyCode);
        assertTrue(TestGame.cfg().contains("I:settingsKey=" + BedwarsTabMod.DEFAULT_SETTINGS_KEY));
    }
}
