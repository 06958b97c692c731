/*
 * Drives the mod's hotkeys and /nno command through the game's host actions and checks which
 * screen is open and what greeting reaches chat. Before each test join() enters a world on
 * Hypixel's address. mc is the same game object TestGame uses, so a screen opened by one step is
 * still open for the next.
 */
package com.melretix.gui;

import static org.junit.Assert.*;

import com.melretix.BedwarsTabMod;
import com.melretix.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class KeyHandlerTest {
    private final BedwarsTabMod mod = TestGame.start();
    private final Minecraft mc = TestGame.mc;

    @Before
    public void join() {
        TestGame.join("mc.hypixel.net", null);
    }

    /**
     * A full press and release with no typed character, so the key is not left held for the next
     * step.
     */
    private void press(int key) {
        mc.pressKey(key, '\0');
        mc.releaseKey(key);
    }

    private void command(String line) {
        ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, line);
    }

    @Test
    public void hotkeysOpenTheCheaterListAndTheSettings() {
        press(mod.cheaterKeyCode);
        assertTrue(mc.field_71462_r instanceof CheaterGui);
        press(Keyboard.KEY_ESCAPE);
        press(mod.settingsKeyCode);
        // The settings screen appears only after a tick, while the cheater list opens on the press
        // itself.
        mc.runTick();
        assertTrue(mc.field_71462_r instanceof MelreTixConfigGui);
        press(Keyboard.KEY_ESCAPE);
        assertNull(mc.field_71462_r);
    }

    @Test
    public void requestWaitsForAnOpenScreenThenReplacesIt() {
        mc.func_147108_a(new MelreTixConfigGui());
        command("/nno cheaters");
        // The cheater-list request must leave the open config screen in place for ticks one to
        // three; only the fourth tick swaps in the cheater list.
        for (int poll = 1; poll < 4; poll++) {
            mc.runTick();
            assertTrue("poll " + poll, mc.field_71462_r instanceof MelreTixConfigGui);
        }
        mc.runTick();
        assertTrue(mc.field_71462_r instanceof CheaterGui);
        press(Keyboard.KEY_ESCAPE);
    }

    @Test
    public void greetingComesOncePerWorld() {
        mc.leaveWorld();
        mc.runTick();
        TestGame.join("mc.hypixel.net", null);
        mc.runTick();
        // A second join event for the same world; the check below expects the greeting once, not
        // twice.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(mc.field_71439_g, mc.field_71441_e));
        mc.runTick();
        String greeting = "[NNO] v1.0.9 loaded. Settings: RBRACKET, cheater list: M (API key missing)";
        assertEquals(greeting, TestGame.chat());
        // Once a key is set, the greeting in the next world drops the missing-key note.
        command("/nno key abc");
        mc.leaveWorld();
        mc.runTick();
        TestGame.join("mc.hypixel.net", null);
        mc.runTick();
        assertEquals(greeting.replace(" (API key missing)", ""), TestGame.chat());
    }
}
