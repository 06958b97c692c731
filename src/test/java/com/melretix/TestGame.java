package com.melretix;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import standin.ApiServer;

/** The mod started on the stand-in game as the loader starts it, and the scenes the tests play. */
public final class TestGame {
    private TestGame() {}

    public static final Minecraft mc = Minecraft.func_71410_x();
    private static File data;

    /** preInit with config/nno.cfg in the game folder, then init; once per test JVM. */
    public static BedwarsTabMod start() {
        // Later callers get the first mod; a config written after that is not read again.
        if (BedwarsTabMod.instance != null) return BedwarsTabMod.instance;
        BedwarsTabMod mod = new BedwarsTabMod();
        mod.preInit(new FMLPreInitializationEvent(config()));
        mod.init(new FMLInitializationEvent());
        return mod;
    }

    public static File config() {
        return new File(mc.field_71412_D, "config/nno.cfg");
    }

    /** The stand-in servers on a data folder of the test's own; the mod is pointed at them. */
    public static void server() throws IOException {
        if (data != null) return;
        // A fresh temporary folder keeps tests from reading files left by earlier runs.
        data = Files.createTempDirectory("nno-data").toFile();
        // Port 0 lets the system pick a free port; the address is built from the port actually
        // bound.
        String base = "http://127.0.0.1:" + ApiServer.start(0, data).getAddress().getPort();
        // The cheat lookup reads its property on every fetch, so this applies to all later
        // lookups.
        System.setProperty("nno.hypixelApi", base);
        System.setProperty("nno.cheatApi", base);
        data("keys.txt", "test-key");
    }

    public static void data(String path, String content) throws IOException {
        File file = new File(data, path);
        // Parent folders are made because paths such as "players/..." or "tags/..." may not exist
        // yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** A player file for the stand-in Hypixel API. */
    public static void stats(String name, int experience, int finalKills, int finalDeaths) throws IOException {
        // The file name is the name's UUID without dashes, matching the profile UUID that player
        // gives the same name.
        data("players/" + uuid(name).toString().replace("-", "") + ".json", "{\"stats\":{\"Bedwars\":{\"Experience\":"
                + experience + ",\"final_kills_bedwars\":" + finalKills + ",\"final_deaths_bedwars\":" + finalDeaths + "}}}");
    }

    public static UUID uuid(String name) {
        // Name-based UUID: the same name always gives the same UUID, so stats files and tab
        // entries agree.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** Joins the server as the local player and sets the sidebar title (null for no sidebar). */
    public static void join(String address, String sidebarTitle) {
        // Tests give a tab entry named "Me" a team prefix to set the local player's own team.
        mc.playerName = "Me";
        mc.joinServer(address);
        if (sidebarTitle == null) return;
        Scoreboard board = mc.field_71441_e.func_96441_U();
        ScoreObjective sidebar = board.addScoreObjective("sidebar");
        sidebar.setDisplayName(sidebarTitle);
        // Slot 1 is the slot the detector and match stats read.
        board.setObjectiveInDisplaySlot(1, sidebar);
    }

    /** A tab-list player on the scoreboard team with that prefix (null for none). */
    public static NetworkPlayerInfo player(String name, String teamPrefix) {
        NetworkPlayerInfo info = new NetworkPlayerInfo(new GameProfile(uuid(name), name));
        mc.field_71439_g.field_71174_a.addPlayerInfo(info);
        if (teamPrefix != null) {
            Scoreboard board = mc.field_71441_e.func_96441_U();
            // Teams are keyed by their prefix, so players given the same prefix share one team.
            ScorePlayerTeam team = board.getTeam(teamPrefix);
            if (team == null) {
                team = board.createTeam(teamPrefix);
                team.setNamePrefix(teamPrefix);
            }
            board.addPlayerToTeam(name, teamPrefix);
        }
        return info;
    }

    public static void sidebarLine(String text, int score) {
        Scoreboard board = mc.field_71441_e.func_96441_U();
        board.getValueFromObjective(text, board.func_96539_a(1)).setScorePoints(score);
    }

    /** The local chat so far, one line each, without § codes. */
    public static String chat() {
        return String.join("\n", mc.field_71439_g.chat).replaceAll("§.", "");
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, about 5 seconds, and returns without failing; the
        // caller's next assert reports the timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** The mod's config file as text. */
    public static String cfg() throws IOException {
        return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    }
}
