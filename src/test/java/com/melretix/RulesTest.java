/*
 * Unit tests of the display and flag rules: the colour StarRenderer draws each character in, the
 * star and FKDR texts for loading, nicked and loaded stats, team letters, and which cheat tags
 * mark a cheater.
 */
package com.melretix;

import static org.junit.Assert.*;

import com.melretix.hypixel.CheatInfo;
import com.melretix.hypixel.PlayerStats;
import com.melretix.render.BwTeam;
import com.melretix.render.StarRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;

import org.junit.Test;

public class RulesTest {
    private static final int GREY = 0xFFAAAAAA, WHITE = 0xFFFFFFFF, GOLD = 0xFFFFAA00, YELLOW = 0xFFFFFF55;

    /** The colour StarRenderer gives each character of the star text. */
    private static List<Integer> colours(int star, boolean loaded, boolean nicked) {
        List<Integer> colours = new ArrayList<>();
        // Records the colour of every draw call in order, so each expected list below holds one
        // colour per call.
        FontRenderer fr = new FontRenderer() {
            @Override public int func_175063_a(String s, float x, float y, int colour) {
                colours.add(colour);
                return 0;
            }
        };
        StarRenderer.draw(fr, StarRenderer.text(star, loaded, nicked), star, loaded, nicked, 0, 0);
        return colours;
    }

    @Test
    public void starColoursFollowThePrestigeTier() {
        // A loaded star of 7 draws four grey pieces and 1000 cycles through seven colours; not
        // loaded falls back to four greys, and nicked draws six in gold whatever the star.
        assertEquals(Arrays.asList(GREY, GREY, GREY, GREY), colours(7, true, false));
        assertEquals(Arrays.asList(0xFFFF5555, GOLD, YELLOW, 0xFF55FF55, 0xFF55FFFF, 0xFFFF55FF, 0xFFFF5555),
                colours(1000, true, false));
        assertEquals(Arrays.asList(GREY, WHITE, WHITE, WHITE, WHITE, WHITE, GREY), colours(1150, true, false));
        assertEquals(Arrays.asList(GOLD, GOLD, GOLD, YELLOW, YELLOW, YELLOW, WHITE), colours(2200, true, false));
        assertEquals(Arrays.asList(GREY, GREY, GREY, GREY), colours(1000, false, false));
        assertEquals(Arrays.asList(GOLD, GOLD, GOLD, GOLD, GOLD, GOLD), colours(1000, true, true));
    }

    @Test
    public void statsTextsForLoadingNickedAndLoaded() {
        assertEquals("?", PlayerStats.LOADING.starText());
        assertEquals("?", PlayerStats.LOADING.fkdrText());
        assertEquals("NICK", PlayerStats.NICKED.starText());
        assertEquals("-", PlayerStats.NICKED.fkdrText());
        PlayerStats loaded = new PlayerStats(105, 2.25, true);
        assertEquals("105", loaded.starText());
        // Built with String.format under the default locale rather than as a literal, so the
        // expected rounding and decimal separator follow that locale.
        assertEquals(String.format("%.1f", 2.25), loaded.fkdrText());
    }

    @Test
    public void teamLettersMapByTheirFirstCharacter() {
        assertEquals(BwTeam.GRAY, BwTeam.fromLetter("S"));
        assertEquals(BwTeam.GREEN, BwTeam.fromLetter("G"));
        // Letters are trimmed and matched regardless of case, so " r " gives RED; blank, null and
        // an unknown letter give NONE.
        assertEquals(BwTeam.RED, BwTeam.fromLetter(" r "));
        assertEquals(BwTeam.NONE, BwTeam.fromLetter("  "));
        assertEquals(BwTeam.NONE, BwTeam.fromLetter(null));
        assertEquals(BwTeam.NONE, BwTeam.fromLetter("X"));
    }

    private static boolean cheater(String... sourceAndTag) {
        List<CheatInfo.Tag> tags = new ArrayList<>();
        // Arguments are read in pairs of source then tag, with a null reason; an odd count throws
        // at sourceAndTag[i + 1].
        for (int i = 0; i < sourceAndTag.length; i += 2) tags.add(new CheatInfo.Tag(sourceAndTag[i], sourceAndTag[i + 1], null));
        return new CheatInfo(tags, false, false).cheater;
    }

    @Test
    public void onlyBordicsSafelistTagIsNotAFlag() {
        // No tags is no flag, and the exempt source's SL tag is ignored in either case, but the
        // same tag from another source, another tag from that source, or any flagging tag beside
        // it marks a cheater.
        assertFalse(cheater());
        assertFalse(cheater("Bordic", "SL"));
        assertFalse(cheater("bordic", "sl"));
        assertTrue(cheater("Urchin", "SL"));
        assertTrue(cheater("Bordic", "closet"));
        assertTrue(cheater("Bordic", "SL", "Urchin", "blatant"));
    }
}
