/*
 * Posts Forge render-overlay events and reads the strings drawn to check when the mod replaces
 * vanilla's tab list. Pre(PLAYER_LIST) is canceled and the overlay drawn only on Hypixel, in
 * BedWars, with teams and the mod enabled. A Post(ALL) fallback draws it while Tab is held and no
 * Pre has just done so. The overlay is recognised by its header string.
 */
package com.melretix.render;

import static org.junit.Assert.*;

import com.melretix.BedwarsTabMod;
import com.melretix.TestGame;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class TabOverlayTest {
    private static final String HEADER = "YOU ARE PLAYING ON ";
    private final BedwarsTabMod mod = TestGame.start();
    private final List<String> drawn = TestGame.mc.field_71466_p.drawn;

    /** A world with the sidebar title and Me, Alice and Bob in the tab list, on teams R, B, R or on none. */
    private void scene(String address, String title, boolean teams) {
        TestGame.join(address, title);
        TestGame.player("Me", teams ? "§cR " : null);
        TestGame.player("Alice", teams ? "§9B " : null);
        TestGame.player("Bob", teams ? "§cR " : null);
    }

    /** Posts Pre(PLAYER_LIST) and checks it is canceled, and the overlay drawn, exactly when expected. */
    private void pre(boolean replaced) {
        drawn.clear();
        // Forge's post returns true when a handler canceled the event, so this compares
        // cancellation with the expectation.
        assertEquals(replaced, MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(ElementType.PLAYER_LIST)));
        assertEquals(drawn.toString(), replaced, drawn.contains(HEADER));
    }

    private boolean postDraws() {
        drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(ElementType.ALL));
        return drawn.contains(HEADER);
    }

    @Test
    public void preIsCanceledAndEveryNameDrawnInBedwarsOnHypixel() {
        scene("mc.hypixel.net", "§e§lBED WARS", true);
        pre(true);
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Me", "Alice", "Bob")));
    }

    @Test
    public void preIsLeftAloneOffHypixelOutsideBedwarsDisabledOrWithoutTeams() {
        // Each case breaks one condition: a non-Hypixel address, a non-BedWars sidebar, no team
        // prefixes, then the mod switched off.
        scene("example.com", "BED WARS", true);
        pre(false);
        scene("mc.hypixel.net", "SKYWARS", true);
        pre(false);
        scene("mc.hypixel.net", "BED WARS", false);
        pre(false);
        scene("mc.hypixel.net", "BED WARS", true);
        mod.enabled = false;
        pre(false);
        mod.enabled = true;
    }

    @Test
    public void postFallbackDrawsOnlyWhileTabIsHeldWithoutARecentPre() throws Exception {
        // Sleeps past a second so that a Pre posted earlier no longer counts as recent when the
        // fallback is checked.
        Thread.sleep(1100);
        scene("mc.hypixel.net", "BED WARS", true);
        // Tab is not held yet, so the fallback draws nothing.
        assertFalse(postDraws());
        TestGame.mc.holdKey(Keyboard.KEY_TAB);
        assertTrue(postDraws());
        assertTrue(drawn.containsAll(Arrays.asList("Me", "Alice", "Bob")));
        pre(true);
        // Right after a Pre that drew the overlay, the fallback stays silent.
        assertFalse(postDraws());
        // Releases Tab so it is not left held for later tests.
        TestGame.mc.releaseKey(Keyboard.KEY_TAB);
    }
}
