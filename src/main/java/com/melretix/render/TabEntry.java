/*
 * Pairs a tab-list player with a name and team, and keeps stats and cheat results in mutable
 * fields that start as the shared LOADING constants.
 */
package com.melretix.render;

import com.melretix.hypixel.CheatInfo;
import com.melretix.hypixel.PlayerStats;

import net.minecraft.client.network.NetworkPlayerInfo;

/** One player's row in the tab overlay. */
public class TabEntry {
    public final NetworkPlayerInfo info;
    public final String name;
    public final BwTeam team;
    /**
     * With LOADING, starText and fkdrText return "?" until real stats replace it.
     */
    public PlayerStats stats = PlayerStats.LOADING;
    public CheatInfo cheat = CheatInfo.LOADING;

    public TabEntry(NetworkPlayerInfo info, String name, BwTeam team) {
        this.info = info;
        this.name = name;
        this.team = team;
    }
}
