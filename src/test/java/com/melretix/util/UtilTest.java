/*
 * Checks the helpers that read game state: Hypixel from the server address, BedWars from the
 * sidebar title, a player's team from the prefix, and match figures from sidebar lines.
 */
package com.melretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melretix.TestGame;
import com.melretix.render.BwTeam;

import org.junit.Test;

public class UtilTest {

    @Test
    public void hypixelIsKnownByItsAddressWithOrWithoutPort() {
        TestGame.join("mc.hypixel.net:25565", null);
        assertTrue(HypixelDetector.onHypixel());
        TestGame.join("hypixel.net", null);
        assertTrue(HypixelDetector.onHypixel());
        // fakehypixel.net shares the ending but is rejected; a port suffix does not stop a match.
        TestGame.join("fakehypixel.net", null);
        assertFalse(HypixelDetector.onHypixel());
        // No address at all gives false.
        TestGame.join(null, null);
        assertFalse(HypixelDetector.onHypixel());
    }

    @Test
    public void bedwarsIsKnownByTheSidebarTitle() {
        // Colour codes inside the title, even between the two words, don't stop the match.
        TestGame.join("mc.hypixel.net", "§e§lBED §e§lWARS");
        assertTrue(HypixelDetector.inBedwars());
        TestGame.join("mc.hypixel.net", "§e§lSKYWARS");
        assertFalse(HypixelDetector.inBedwars());
    }

    @Test
    public void teamComesFromTheGamePrefixLetterOnly() {
        TestGame.join("mc.hypixel.net", null);
        assertEquals(BwTeam.RED, TeamResolver.resolve(TestGame.player("Ann", "§c§lR §r§c")));
        // A bracketed prefix that starts with §c is no team, though it shares red's colour.
        assertEquals(BwTeam.NONE, TeamResolver.resolve(TestGame.player("Bob", "§c[§fYOUTUBE§c] ")));
        assertEquals(BwTeam.NONE, TeamResolver.resolve(TestGame.player("Cat", null)));
    }

    @Test
    public void sidebarLinesAreReadByTheirWholeLabel() {
        TestGame.join("mc.hypixel.net", "§e§lBED WARS");
        TestGame.sidebarLine("Final Kills: §a3", 2);
        MatchStats stats = MatchStats.read();
        assertEquals(3, stats.finalKills);
        // Labels that have no sidebar line read as -1.
        assertEquals(-1, stats.kills);
        assertEquals(-1, stats.beds);
    }
}
