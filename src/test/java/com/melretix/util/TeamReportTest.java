/*
 * Checks the /nno report commands: one line with each enemy team's stars and FKDR plus the
 * cheaters among enemies, sent plainly or with /pc after report party, a chat note when no enemy
 * team exists, and an automatic report that waits for lookups and goes out once per world. Before
 * each test, Me joins a BedWars game on Hypixel on green with the test key set. ready() blocks
 * until both the stats and the cheat lookup have finished for each name.
 */
package com.melretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melretix.TestGame;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.HypixelApi;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Before;
import org.junit.Test;

public class TeamReportTest {
    private static final String RED = "§c§lR §r§c", BLUE = "§9§lB §r§9", GREEN = "§a§lG §r§a";

    /** A BedWars game on Hypixel with Me on green. */
    @Before
    public void game() throws Exception {
        TestGame.start();
        TestGame.server();
        HypixelApi.get().setApiKey("test-key");
        world();
    }

    private static void world() {
        TestGame.join("mc.hypixel.net", "§e§lBED WARS");
        TestGame.player("Me", GREEN);
    }

    private static void ready(String... names) throws InterruptedException {
        for (String n : names) {
            TestGame.await(() -> HypixelApi.get().getStats(TestGame.uuid(n)).loaded && !CheatApi.get().lookup(n).loading);
        }
    }

    private static void nno(String line) {
        // ClientCommandHandler returns 1 when it ran the command, so a line it did not take fails
        // here.
        assertEquals(1, ClientCommandHandler.instance.func_71556_a(TestGame.mc.field_71439_g, line));
    }

    private static List<String> ticks(int n) {
        for (int i = 0; i < n; i++) TestGame.mc.runTick();
        // Returns the current player's own sent list; world() makes a new player, so each world
        // starts with an empty list.
        return TestGame.mc.field_71439_g.sent;
    }

    @Test
    public void reportNamesEnemyTeamsAndCheatersInTheChosenChannel() throws Exception {
        TestGame.stats("Ann", 500000, 30, 10);
        TestGame.stats("Bob", 7000, 3, 2);
        TestGame.stats("Cat", 12000, 2, 0);
        TestGame.stats("Tom", 500000, 30, 10);
        TestGame.data("tags/bob.json", "[{\"source\":\"urchin\",\"tag\":\"B\"}]");
        TestGame.data("tags/tom.json", "[{\"source\":\"urchin\",\"tag\":\"B\"}]");
        TestGame.player("Ann", RED);
        TestGame.player("Bob", RED);
        TestGame.player("Cat", BLUE);
        // Tom is tagged but shares Me's green team, so he is left out of both the teams and the
        // cheater list.
        TestGame.player("Tom", GREEN);
        ready("Ann", "Bob", "Cat", "Tom");
        nno("/nno report now");
        // report party switches the channel, so the second report goes out with /pc.
        nno("/nno report party");
        nno("/nno report now");
        // Red sums its players: stars 105 (Ann) + 4 (Bob) = 109 and FKDR 3.0 + 3/2 = 4.5; blue is
        // Cat alone, with 5 stars and 2 kills over 0 deaths counted as 2.0.
        String line = "[R] 109✫ 4.5 FKDR | [B] 5✫ 2.0 FKDR | Cheaters: Bob";
        assertEquals(Arrays.asList(line, "/pc " + line), TestGame.mc.field_71439_g.sent);
    }

    @Test
    public void withoutEnemiesNothingIsSentAndChatSaysWhy() {
        TestGame.player("Tom", GREEN);
        // Zed has no prefix and Tom shares Me's green, so no enemy team remains.
        TestGame.player("Zed", null);
        nno("/nno report now");
        assertTrue(TestGame.mc.field_71439_g.sent.isEmpty());
        assertTrue(TestGame.chat(), TestGame.chat().contains("No enemy teams found."));
    }

    @Test
    public void autoReportWaitsForStatsOrTimeoutAndSendsOncePerWorld() throws Exception {
        TestGame.stats("Ann", 500000, 30, 10);
        TestGame.stats("Dan", 500000, 30, 10);
        TestGame.player("Ann", RED);
        ready("Ann");
        // Before /nno report, no tick sends anything even with Ann ready.
        assertTrue(ticks(5).isEmpty());
        nno("/nno report");
        TestGame.data("tags/dan.json", "[{\"source\":\"urchin\",\"tag\":\"B\"}]");
        TestGame.player("Dan", BLUE);
        // Dan's lookups are still pending, so the report holds back.
        assertTrue(ticks(1).isEmpty());
        TestGame.await(() -> !ticks(1).isEmpty());
        // Each team holds one player at 105 stars and 3.0 FKDR; three more ticks add nothing, so
        // the report went out once.
        assertEquals(Arrays.asList("[R] 105✫ 3.0 FKDR | [B] 105✫ 3.0 FKDR | Cheaters: Dan"), ticks(3));

        HypixelApi.get().setApiKey("");
        world();
        TestGame.player("Eve", RED);
        // With the key cleared, the report in the new world goes out only after waiting: nothing
        // for 199 ticks, then one line on the 200th.
        assertTrue(ticks(199).isEmpty());
        assertEquals(1, ticks(1).size());
    }
}
