package com.melretix.util;

import com.melretix.BedwarsTabMod;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.HypixelApi;
import com.melretix.hypixel.PlayerStats;
import com.melretix.render.BwTeam;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.WorldSettings;

/**
 * Sends one chat line with each enemy team's combined stars and FKDR and the flagged enemies,
 * e.g. "[R] 512✫ 6.3 FKDR | [B] 120✫ 0.8 FKDR | Cheaters: Bob, Eve".
 */
public final class TeamReport {
    private TeamReport() {}

    /** Ticks to wait for the enemies' stats and cheat lookups before reporting anyway (10 seconds). */
    private static final int WAIT_TICKS = 200;
    /** The server's chat line limit. */
    private static final int CHAT_LIMIT = 100;

    /**
     * The world last reported; a new world object means a new game and allows one more report.
     */
    private static WorldClient reportedWorld;
    /**
     * The world the wait counter belongs to; a change restarts the count at 0.
     */
    private static WorldClient seenWorld;
    private static int ticksSinceSeen;

    /** Auto report: once per game (world), when every enemy's stats and cheat lookup are in or the wait is over. */
    public static void tick() {
        BedwarsTabMod mod = BedwarsTabMod.instance;
        if (mod == null || !mod.teamReport) return;
        if (!HypixelDetector.onHypixel() || !HypixelDetector.inBedwars()) return;
        Minecraft mc = Minecraft.func_71410_x();
        WorldClient world = mc.field_71441_e;
        if (world == null || mc.field_71439_g == null || world == reportedWorld) return;
        Map<BwTeam, List<NetworkPlayerInfo>> enemies = enemies(mc);
        // Without enemies the counter is not started, so the wait begins only once enemy teams
        // show in the tab list.
        if (enemies.isEmpty()) return;
        if (seenWorld != world) {
            seenWorld = world;
            ticksSinceSeen = 0;
        }
        // allLoaded runs first each tick so lookups keep being requested; the counter advances
        // only while something is missing, and after 200 such ticks the report goes out anyway.
        if (!allLoaded(enemies) && ++ticksSinceSeen < WAIT_TICKS) return;
        reportedWorld = world;
        send(mc, enemies);
    }

    public static void sendNow() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        Map<BwTeam, List<NetworkPlayerInfo>> enemies = enemies(mc);
        if (enemies.isEmpty()) {
            mc.field_71439_g.func_145747_a(new ChatComponentText(EnumChatFormatting.AQUA + "[NNO] "
                    + EnumChatFormatting.RESET + EnumChatFormatting.RED + "No enemy teams found."));
            return;
        }
        send(mc, enemies);
    }

    /** The tab list's players by team, spectators and team-less players left out, without the own team. */
    private static Map<BwTeam, List<NetworkPlayerInfo>> enemies(Minecraft mc) {
        // EnumMap keeps teams in enum order, which is the order they appear in the line.
        Map<BwTeam, List<NetworkPlayerInfo>> teams = new EnumMap<BwTeam, List<NetworkPlayerInfo>>(BwTeam.class);
        NetHandlerPlayClient handler = mc.field_71439_g.field_71174_a;
        for (NetworkPlayerInfo info : handler.func_175106_d()) {
            if (info.func_178848_b() == WorldSettings.GameType.SPECTATOR) continue;
            BwTeam team = TeamResolver.resolve(info);
            if (team == BwTeam.NONE) continue;
            List<NetworkPlayerInfo> list = teams.get(team);
            if (list == null) { list = new ArrayList<NetworkPlayerInfo>(); teams.put(team, list); }
            list.add(info);
        }
        NetworkPlayerInfo self = handler.func_175104_a(mc.field_71439_g.func_70005_c_());
        // The own team goes with all its players; if the local player is missing or team-less
        // nothing is removed, as NONE was never added.
        if (self != null) teams.remove(TeamResolver.resolve(self));
        return teams;
    }

    /** Asks for every enemy's stats and cheat lookup; true once all are in (a failed lookup is in too). */
    private static boolean allLoaded(Map<BwTeam, List<NetworkPlayerInfo>> enemies) {
        boolean all = true;
        for (List<NetworkPlayerInfo> players : enemies.values()) {
            for (NetworkPlayerInfo info : players) {
                // &= rather than && so every player is asked each tick, not just those up to the
                // first one missing.
                all &= HypixelApi.get().getStats(info.func_178845_a().getId()).loaded;
                all &= !CheatApi.get().lookup(info.func_178845_a().getName()).loading;
            }
        }
        return all;
    }

    private static void send(Minecraft mc, Map<BwTeam, List<NetworkPlayerInfo>> enemies) {
        StringBuilder line = new StringBuilder();
        List<String> cheaters = new ArrayList<String>();
        for (Map.Entry<BwTeam, List<NetworkPlayerInfo>> team : enemies.entrySet()) {
            int stars = 0;
            // Stars and FKDR are summed over the team, not averaged: 1.5 and 0.8 print as "2.3".
            double fkdr = 0;
            for (NetworkPlayerInfo info : team.getValue()) {
                PlayerStats stats = HypixelApi.get().getStats(info.func_178845_a().getId());
                // Players whose stats aren't loaded, or who are nicked, add nothing.
                if (stats.loaded && !stats.nicked) {
                    stars += stats.star;
                    fkdr += stats.fkdr;
                }
                String name = info.func_178845_a().getName();
                if (CheatApi.get().lookup(name).cheater) cheaters.add(name);
            }
            // %.1f uses the default locale, so the decimal mark may be a comma.
            line.append('[').append(team.getKey().letter).append("] ").append(stars).append("✫ ")
                    .append(String.format("%.1f", fkdr)).append(" FKDR | ");
        }
        line.append("Cheaters: ").append(cheaters.isEmpty() ? "none" : String.join(", ", cheaters));
        String message = ("party".equals(BedwarsTabMod.instance.teamReportChannel) ? "/pc " : "") + line;
        // The limit counts the "/pc " prefix too; a longer message is cut at 100 characters,
        // dropping the end of the cheater list.
        mc.field_71439_g.func_71165_d(message.length() > CHAT_LIMIT ? message.substring(0, CHAT_LIMIT) : message);
    }
}
