/*
 * Runs /nno commands through ClientCommandHandler as the local player on a Hypixel BedWars session
 * and checks the chat each prints, the mod fields it changes and what it saves to the config. The
 * mod instance, the cheat cache and the local data server are shared by all tests in the JVM; only
 * the join is redone before each test.
 */
package com.melretix.command;

import static org.junit.Assert.*;

import com.melretix.BedwarsTabMod;
import com.melretix.TestGame;
import com.melretix.gui.CheaterGui;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.HypixelApi;

import java.util.List;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Before;
import org.junit.Test;

public class CommandTest {
    private final BedwarsTabMod mod = TestGame.start();

    @Before
    public void join() throws Exception {
        TestGame.server();
        TestGame.join("mc.hypixel.net", "BED WARS");
    }

    /** Types the command and returns the chat lines it added, without § codes. */
    private String run(String line) {
        List<String> chat = TestGame.mc.field_71439_g.chat;
        int from = chat.size();
        // Counts the chat lines before the command so only the lines it adds are returned, and
        // asserts that the handler reports 1 for the command.
        assertEquals(1, ClientCommandHandler.instance.func_71556_a(TestGame.mc.field_71439_g, line));
        return String.join("\n", chat.subList(from, chat.size())).replaceAll("§.", "");
    }

    private static void has(String text, String... parts) {
        for (String part : parts) assertTrue(part + " in " + text, text.contains(part));
    }

    @Test
    public void helpListsCommandsAndKeysAndUnknownOptionsAreNamed() {
        String help = run("/melretix");
        // The bare alias and "/nno help" must print the same text, and an unknown option is echoed
        // lower-cased, "Bogus" becoming "bogus".
        assertEquals(help, run("/nno help"));
        has(help, "/nno key <api-key>", "/nno report team|party", "/nno debug status",
                "RBRACKET  -  Open the No Need Overlay settings screen.", "M  -  Open the cheater list popup.");
        has(run("/nno Bogus"), "Unknown option \"bogus\". Run /nno help.");
    }

    @Test
    public void keyIsSavedAndSetOnTheApi() throws Exception {
        has(run("/nno key"), "Usage: /nno key <api-key>");
        assertEquals("", mod.apiKey);
        has(run("/nno key abc123"), "API key saved.");
        assertEquals("abc123", mod.apiKey);
        assertEquals("abc123", HypixelApi.get().getApiKey());
        has(TestGame.cfg(), "S:apiKey=abc123");
    }

    @Test
    public void togglesFlipAndSave() throws Exception {
        has(run("/nno toggle"), "Custom tab disabled");
        has(run("/nno fkdr"), "FKDR display off");
        has(run("/nno icons"), "Cheat icons off");
        assertFalse(mod.enabled || mod.showFkdr || mod.showCheatIcons);
        has(TestGame.cfg(), "B:enabled=false", "B:showFkdr=false", "B:showCheatIcons=false");
        has(run("/nno toggle"), "Custom tab enabled");
        has(TestGame.cfg(), "B:enabled=true");
    }

    @Test
    public void cheatersRequestsTheList() {
        // The command only requests the screen; it opens on the next tick, and is closed
        // afterwards so later tests start without it.
        has(run("/nno cheaters"), "Cheater GUI requested.");
        TestGame.mc.runTick();
        assertTrue(TestGame.mc.field_71462_r instanceof CheaterGui);
        TestGame.mc.func_147108_a(null);
    }

    @Test
    public void reportTogglesSetsTheChannelAndSendsNow() throws Exception {
        has(run("/nno report"), "Auto team report enabled (team chat).");
        assertTrue(mod.teamReport);
        has(run("/nno report PARTY"), "Report channel set to party chat.");
        assertEquals("party", mod.teamReportChannel);
        has(TestGame.cfg(), "B:teamReport=true", "S:teamReportChannel=party");
        // The local player sits on team R, so that team is dropped from the enemies and B is the
        // only team reported; the expected 0✫ comes from the enemy's stats adding nothing, and the
        // party channel prefixes "/pc ".
        TestGame.player("Me", "§cR ");
        TestGame.player("Rex", "§9B ");
        run("/nno report now");
        List<String> sent = TestGame.mc.field_71439_g.sent;
        String line = sent.get(sent.size() - 1);
        assertTrue(line, line.startsWith("/pc [B] 0✫ ") && line.endsWith(" FKDR | Cheaters: none"));
    }

    @Test
    public void debugTogglesAndStatusOnlyReports() throws Exception {
        // Enabling prints a debug-prefixed line with the version, while disabling must print none.
        has(run("/nno debug"), "Debug mode enabled", "[NNO Debug] Debug mode enabled; version 1.0.9.");
        has(TestGame.cfg(), "B:debugMode=true");
        has(run("/nno debug status"), "requested=", "currentScreen=none");
        assertTrue(mod.debugMode);
        String off = run("/nno debug");
        has(off, "Debug mode disabled");
        assertFalse(off.contains("[NNO Debug]"));
    }

    @Test
    public void statusCountsPlayersOnTeamsAndTeams() {
        TestGame.player("Ann", "§cR ");
        TestGame.player("Ben", "§cR ");
        TestGame.player("Cat", "§9B ");
        // The team-less player is left out, so three players on two teams are counted.
        TestGame.player("Dan", null);
        has(run("/nno status"), "Server: mc.hypixel.net", "On Hypixel: yes, In BedWars: yes",
                "Sidebar title: BED WARS", "Detected 3 players across 2 team(s).");
    }

    @Test
    public void refreshClearsTheCheatCache() throws Exception {
        TestGame.data("tags/eve.json", "[{\"source\":\"Urchin\",\"tag\":\"blatant\"}]");
        // The first lookup caches the flagged answer, and emptying the file afterwards changes
        // nothing until /nno refresh clears the cache and the next lookup fetches again; await
        // polls every 50 ms for at most 100 tries.
        TestGame.await(() -> !CheatApi.get().lookup("Eve").loading);
        TestGame.data("tags/eve.json", "[]");
        assertTrue(CheatApi.get().lookup("Eve").cheater);
        has(run("/nno refresh"), "Stats cache cleared.");
        TestGame.await(() -> !CheatApi.get().lookup("Eve").loading);
        assertFalse(CheatApi.get().lookup("Eve").cheater);
    }
}
