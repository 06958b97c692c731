package com.melretix.util;

import com.melretix.render.BwTeam;

import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScorePlayerTeam;

/** Finds a tab-list player's BedWars team from the letter that begins its scoreboard team prefix. */
public final class TeamResolver {
    private TeamResolver() {}

    /**
     * Colour codes and surrounding spaces are removed before the letter is read.
     */
    public static BwTeam resolve(NetworkPlayerInfo info) {
        ScorePlayerTeam team = info.func_178850_i();
        // Players on no scoreboard team are team-less and left out of reports.
        if (team == null) return BwTeam.NONE;
        // In a game the prefix looks like "§c§lR §r§c": the first visible character is the letter.
        // A lobby rank prefix such as "[MVP+] " starts with no team letter and gives NONE.
        return BwTeam.fromLetter(HypixelDetector.stripColor(team.func_96668_e()).trim());
    }
}
