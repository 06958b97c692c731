/*
 * Reads the local player's kills, final kills and beds broken from the sidebar objective in
 * display slot 1. Each score entry is joined with its scoreboard team's text, stripped of colour
 * codes and trimmed, then matched by the start of the line, and the number after the first colon
 * is parsed.
 */
package com.melretix.util;

import net.minecraft.client.Minecraft;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;

/** The player's own match numbers read from the BedWars sidebar; -1 where a line is absent. */
public class MatchStats {
    /**
     * Stays -1 until a matching line parses, which is what any() tests for.
     */
    public int kills = -1;
    public int finalKills = -1;
    public int beds = -1;

    public static MatchStats read() {
        MatchStats stats = new MatchStats();
        Minecraft mc = Minecraft.func_71410_x();
        // No world or no sidebar gives a result with all three counters still -1.
        if (mc.field_71441_e == null) return stats;
        Scoreboard board = mc.field_71441_e.func_96441_U();
        ScoreObjective sidebar = board.func_96539_a(1);
        if (sidebar == null) return stats;
        for (Score score : board.func_96534_i(sidebar)) {
            String entry = score.func_96653_e();
            String line = HypixelDetector.stripColor(
                    ScorePlayerTeam.func_96667_a(board.func_96509_i(entry), entry)).trim();
            // Matched from the start of the line, so "Final Kills: 3" is not read as "Kills: 3".
            if (line.startsWith("Kills: ")) stats.kills = number(line, stats.kills);
            else if (line.startsWith("Final Kills: ")) stats.finalKills = number(line, stats.finalKills);
            else if (line.startsWith("Beds Broken: ")) stats.beds = number(line, stats.beds);
        }
        return stats;
    }

    /**
     * Example: "Beds Broken: 2" gives 2, while "Kills: ?" fails to parse and returns the fallback,
     * the field's earlier value.
     */
    private static int number(String line, int fallback) {
        try {
            return Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean any() {
        return kills >= 0 || finalKills >= 0 || beds >= 0;
    }
}
