/*
 * Opens the cheater popup with three team players whose cheat tags come from data files, and
 * checks what it draws and how its key and Escape close it.
 */
package com.melretix.gui;

import static org.junit.Assert.*;

import com.melretix.BedwarsTabMod;
import com.melretix.TestGame;
import com.melretix.hypixel.CheatApi;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class CheaterGuiTest {
    private final Minecraft mc = TestGame.mc;

    @Before
    public void lobby() throws Exception {
        TestGame.start();
        TestGame.server();
        TestGame.data("tags/bob.json", "[{\"source\":\"Urchin\",\"tag\":\"blatant\",\"reason\":\"fly\"}]");
        // One player is tagged blatant, one has only the exempt SL tag and the third has no tag
        // file, so only the first counts as flagged.
        TestGame.data("tags/sally.json", "[{\"source\":\"Bordic\",\"tag\":\"SL\"}]");
        TestGame.join("mc.hypixel.net", "BED WARS");
        TestGame.player("Bob", "§cR ");
        TestGame.player("Sally", "§9B ");
        TestGame.player("Carl", "§9B ");
        // Waits until each lookup has left LOADING so that the popup renders final results.
        for (String name : new String[] {"Bob", "Sally", "Carl"}) TestGame.await(() -> !CheatApi.get().lookup(name).loading);
    }

    @Test
    public void listsOnlyFlaggedPlayersWithTheirTeam() {
        mc.func_147108_a(new CheaterGui());
        mc.renderFrame();
        List<String> drawn = mc.field_71466_p.drawn;
        assertTrue(drawn.toString(), drawn.contains("Bob") && drawn.contains("[R]") && drawn.contains("1 found"));
        assertFalse(drawn.toString(), drawn.contains("Sally") || drawn.contains("Carl"));
    }

    @Test
    public void cheaterKeyClosesOnlyOnceReleasedAndEscapeCloses() {
        int key = BedwarsTabMod.instance.cheaterKeyCode;
        mc.func_147108_a(new CheaterGui());
        // The open key still held from opening must not close the popup; only a press after it has
        // been released and a tick has passed closes it.
        mc.holdKey(key);
        mc.runTick();
        mc.pressKey(key, 'm');
        assertTrue(mc.field_71462_r instanceof CheaterGui);
        mc.releaseKey(key);
        mc.runTick();
        mc.pressKey(key, 'm');
        mc.releaseKey(key);
        assertNull(mc.field_71462_r);

        mc.func_147108_a(new CheaterGui());
        mc.pressKey(Keyboard.KEY_ESCAPE, '\0');
        mc.releaseKey(Keyboard.KEY_ESCAPE);
        assertNull(mc.field_71462_r);
    }
}
