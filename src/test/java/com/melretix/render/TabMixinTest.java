/*
 * Applies the mod's mixin config and renders frames with Tab held, checking that vanilla's tab
 * list is hidden only on frames where the mod's overlay drew.
 */
package com.melretix.render;

import static org.junit.Assert.*;

import com.melretix.TestGame;

import java.util.List;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

import standin.MixinHost;

public class TabMixinTest {

    /** The mod is not started: on the first frame only the mixin (which starts it, as on Lunar) can hide vanilla's list. */
    @Test
    public void mixinCancelsTheVanillaListOnlyWhenTheOverlayDrew() {
        MixinHost.apply(getClass().getClassLoader(), "mixins.nno.json");
        List<String> drawn = TestGame.mc.field_71466_p.drawn;
        TestGame.join("mc.hypixel.net", "BED WARS");
        TestGame.player("Alice", "§9B ");
        TestGame.mc.holdKey(Keyboard.KEY_TAB);
        TestGame.mc.renderFrame();
        // With team prefixes the overlay header is drawn and vanilla's prefixed name is not.
        assertTrue(drawn.toString(), drawn.contains("YOU ARE PLAYING ON ") && !drawn.contains("§9B Alice"));

        TestGame.join("mc.hypixel.net", "BED WARS");
        // Without a team prefix the overlay stays off and vanilla draws Alice.
        TestGame.player("Alice", null);
        TestGame.mc.renderFrame();
        assertTrue(drawn.toString(), drawn.contains("Alice") && !drawn.contains("YOU ARE PLAYING ON "));

        TestGame.player("Alice", "§9B ");
        TestGame.mc.releaseKey(Keyboard.KEY_TAB);
        drawn.clear();
        // With Tab released, renderNow draws nothing and returns false, even though Alice has a
        // team again.
        assertFalse(TabOverlayRenderer.renderNow());
        assertTrue(drawn.toString(), drawn.isEmpty());
    }
}
