package com.melretix.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.util.EnumChatFormatting;

/** Tells whether the client is on Hypixel and in a BedWars game, from the server address and sidebar. */
public final class HypixelDetector {
    private HypixelDetector() {}

    /** The current server's address, "" in singleplayer and menus. */
    public static String serverIp() {
        ServerData data = Minecraft.func_71410_x().func_147104_D();
        // A null ServerData and a null address both give "", so callers need no null check.
        return data == null || data.field_78845_b == null ? "" : data.field_78845_b;
    }

    public static boolean onHypixel() {
        String host = serverIp().toLowerCase();
        // The port, if any, is not part of the host name.
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        // The leading dot keeps a host like "nothypixel.net" from matching, while
        // "mc.hypixel.net:25565" passes once the port is cut.
        return host.equals("hypixel.net") || host.endsWith(".hypixel.net");
    }

    /** The sidebar objective's title without colour codes, "" without a world or sidebar. */
    public static String sidebarTitle() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) return "";
        ScoreObjective sidebar = mc.field_71441_e.func_96441_U().func_96539_a(1);
        return sidebar == null ? "" : stripColor(sidebar.func_96678_d());
    }

    public static boolean inBedwars() {
        // Upper-cased first, so any letter case matches, and other title text around it is
        // allowed.
        return sidebarTitle().toUpperCase().contains("BED WARS");
    }

    /** The text without § codes, "" for null. */
    public static String stripColor(String text) {
        return text == null ? "" : EnumChatFormatting.func_110646_a(text);
    }
}
