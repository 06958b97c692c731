/*
 * Implements the chat command that reads and changes the mod's settings through the shared
 * BedwarsTabMod instance. The first argument picks an action, matched case-insensitively; no
 * argument or "help" prints the help list. Actions that change a setting flip or set a public
 * field on the mod and then call saveConfig, which writes the file and reapplies the key bindings.
 * API actions go to the HypixelApi and CheatApi singletons, and GUI actions are forwarded to
 * KeyHandler. Every reply goes through msg or line, which prefix and colour the chat text.
 */
package com.melretix.command;

import com.melretix.BedwarsTabMod;
import com.melretix.gui.KeyHandler;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.HypixelApi;
import com.melretix.render.BwTeam;
import com.melretix.util.HypixelDetector;
import com.melretix.util.TeamReport;
import com.melretix.util.TeamResolver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

/** Client command: "/nno" (alias /noneedoverlay, /melretix). */
public class MelreTixCommand extends CommandBase {

    @Override
    public String func_71517_b() { return "nno"; }

    @Override
    public String func_71518_a(ICommandSender sender) { return "/nno help"; }

    /**
     * The name "nno" plus these two aliases give the three spellings the help list shows.
     */
    @Override
    public List<String> func_71514_a() { return Arrays.asList("noneedoverlay", "melretix"); }

    @Override
    public int func_82362_a() { return 0; }

    /**
     * Returns true for every sender, so no sender is refused.
     */
    @Override
    public boolean func_71519_b(ICommandSender sender) { return true; }

    /**
     * Prefixes every reply with an aqua [NNO] tag and resets formatting so the message's own
     * colours start clean.
     */
    private void msg(ICommandSender sender, String text) {
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.AQUA + "[NNO] " + EnumChatFormatting.RESET + text));
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Read from the static handle on each call, so changes land on the same fields the rest of
        // the mod reads.
        BedwarsTabMod mod = BedwarsTabMod.instance;
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) { help(sender); return; }
        // Lowercased once so each branch can compare with equals; arguments beyond the ones a
        // branch reads are ignored.
        String sub = args[0].toLowerCase();

        if (sub.equals("key")) {
            if (args.length < 2) { msg(sender, EnumChatFormatting.RED + "Usage: /nno key <api-key>"); return; }
            // The key is taken verbatim from the second argument; saveConfig persists it, then the
            // client gets the new key and its cache is cleared so stats fetched under the old key
            // are not reused.
            mod.apiKey = args[1];
            mod.saveConfig();
            HypixelApi.get().setApiKey(args[1]);
            HypixelApi.get().clearCache();
            msg(sender, EnumChatFormatting.GREEN + "API key saved.");
        } else if (sub.equals("toggle")) {
            // Each toggle follows one pattern: flip the field, persist it, then report the new
            // state in green or red.
            mod.enabled = !mod.enabled; mod.saveConfig();
            msg(sender, "Custom tab " + (mod.enabled ? EnumChatFormatting.GREEN + "enabled" : EnumChatFormatting.RED + "disabled"));
        } else if (sub.equals("fkdr")) {
            mod.showFkdr = !mod.showFkdr; mod.saveConfig();
            msg(sender, "FKDR display " + (mod.showFkdr ? EnumChatFormatting.GREEN + "on" : EnumChatFormatting.RED + "off"));
        } else if (sub.equals("icons")) {
            mod.showCheatIcons = !mod.showCheatIcons; mod.saveConfig();
            msg(sender, "Cheat icons " + (mod.showCheatIcons ? EnumChatFormatting.GREEN + "on" : EnumChatFormatting.RED + "off"));
        } else if (sub.equals("cheaters")) {
            // Logs through KeyHandler.debug first, then asks KeyHandler to open the cheater list,
            // tagging the request with its source.
            KeyHandler.debug("/nno cheaters reached the client command handler.");
            KeyHandler.requestCheaterGui("/nno cheaters command");
            msg(sender, EnumChatFormatting.GREEN + "Cheater GUI requested.");
        } else if (sub.equals("report")) {
            // Branch order matters: "team" or "party" sets the channel, "now" sends at once, and
            // anything else, including no argument or an unknown word, toggles the auto report.
            // For example, /nno report Party stores "party", while /nno report foo flips
            // teamReport.
            if (args.length > 1 && (args[1].equalsIgnoreCase("team") || args[1].equalsIgnoreCase("party"))) {
                mod.teamReportChannel = args[1].toLowerCase();
                mod.saveConfig();
                msg(sender, "Report channel set to " + EnumChatFormatting.AQUA + mod.teamReportChannel + " chat" + EnumChatFormatting.RESET + ".");
            } else if (args.length > 1 && args[1].equalsIgnoreCase("now")) {
                TeamReport.sendNow();
            } else {
                mod.teamReport = !mod.teamReport; mod.saveConfig();
                msg(sender, "Auto team report " + (mod.teamReport ? EnumChatFormatting.GREEN + "enabled" : EnumChatFormatting.RED + "disabled")
                        + EnumChatFormatting.RESET + " (" + mod.teamReportChannel + " chat).");
            }
        } else if (sub.equals("debug")) {
            // The status check returns before the toggle, so asking for state never changes debug
            // mode.
            if (args.length > 1 && args[1].equalsIgnoreCase("status")) {
                msg(sender, EnumChatFormatting.GRAY + KeyHandler.debugStatus());
                return;
            }
            mod.debugMode = !mod.debugMode;
            mod.saveConfig();
            msg(sender, "Debug mode " + (mod.debugMode ? EnumChatFormatting.GREEN + "enabled" : EnumChatFormatting.RED + "disabled")
                    + EnumChatFormatting.RESET + ". Use /nno debug status for the current GUI state.");
            // Sent only after enabling and saving, so the first diagnostic line appears once debug
            // mode is already on.
            if (mod.debugMode) KeyHandler.debug("Debug mode enabled; version " + BedwarsTabMod.VERSION + ".");
        } else if (sub.equals("status")) {
            status(sender);
        } else if (sub.equals("refresh")) {
            // Clears both lookup caches but changes no settings and does not touch the config
            // file.
            HypixelApi.get().clearCache();
            CheatApi.get().clearCache();
            msg(sender, EnumChatFormatting.GREEN + "Stats cache cleared.");
        } else {
            msg(sender, EnumChatFormatting.RED + "Unknown option \"" + sub + "\". Run /nno help.");
        }
    }

    /**
     * Prints detection state, counts of resolved players and teams, overlay and key state, and the
     * last API error when one is recorded.
     */
    private void status(ICommandSender sender) {
        boolean hyp = HypixelDetector.onHypixel();
        boolean bw = HypixelDetector.inBedwars();
        // An empty server address is shown as singleplayer/unknown.
        msg(sender, "Server: " + EnumChatFormatting.YELLOW + (HypixelDetector.serverIp().isEmpty() ? "singleplayer/unknown" : HypixelDetector.serverIp()));
        msg(sender, "On Hypixel: " + yn(hyp) + EnumChatFormatting.RESET + ", In BedWars: " + yn(bw));
        msg(sender, "Sidebar title: " + EnumChatFormatting.GRAY + HypixelDetector.sidebarTitle());

        int players = 0, teams = 0;
        // Players whose team resolves to NONE are skipped, and the set collapses repeats so teams
        // counts distinct ones: 8 resolved players on 4 teams print "8 players across 4 team(s)".
        // If anything throws mid-loop, players keeps its count so far while teams stays 0, because
        // it is assigned only after the loop.
        try {
            Set<BwTeam> seen = new HashSet<>();
            Minecraft mc = Minecraft.func_71410_x();
            for (NetworkPlayerInfo info : mc.field_71439_g.field_71174_a.func_175106_d()) {
                BwTeam t = TeamResolver.resolve(info);
                if (t == BwTeam.NONE) continue;
                players++; seen.add(t);
            }
            teams = seen.size();
        } catch (Throwable ignored) { }
        msg(sender, "Detected " + EnumChatFormatting.AQUA + players + EnumChatFormatting.RESET + " players across "
                + EnumChatFormatting.AQUA + teams + EnumChatFormatting.RESET + " team(s).");
        // Reports no when the instance is missing as well as when the overlay is switched off.
        msg(sender, "Overlay enabled: " + yn(BedwarsTabMod.instance != null && BedwarsTabMod.instance.enabled));
        msg(sender, "API key: " + (HypixelApi.get().hasKey() ? EnumChatFormatting.GREEN + "set" : EnumChatFormatting.RED + "missing"));
        String err = HypixelApi.get().getLastError();
        // Printed only when the API client reports a last error.
        if (err != null) msg(sender, EnumChatFormatting.RED + "Last API error: " + err);
    }

    /**
     * Ends with a reset so text after the yes or no does not inherit its colour.
     */
    private String yn(boolean b) { return (b ? EnumChatFormatting.GREEN + "yes" : EnumChatFormatting.RED + "no") + EnumChatFormatting.RESET; }

    /** One formatted help line: a yellow command followed by a gray description. */
    private void line(ICommandSender sender, String cmd, String what) {
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.YELLOW + "  " + cmd
                + EnumChatFormatting.DARK_GRAY + "  -  " + EnumChatFormatting.GRAY + what));
    }

    private void help(ICommandSender sender) {
        BedwarsTabMod mod = BedwarsTabMod.instance;
        msg(sender, EnumChatFormatting.WHITE + "No Need Overlay v" + BedwarsTabMod.VERSION + EnumChatFormatting.GRAY + " - command help");
        line(sender, "/nno help", "Show this list. Aliases: /noneedoverlay, /melretix");
        line(sender, "/nno key <api-key>", "Save your Hypixel API key (get one with /api new). Needed for stars and FKDR.");
        line(sender, "/nno toggle", "Turn the custom BedWars tab list on or off.");
        line(sender, "/nno fkdr", "Show or hide the FKDR column in the tab list.");
        line(sender, "/nno icons", "Show or hide the red cheater marker in the tab list.");
        line(sender, "/nno cheaters", "Open the cheater list popup (hover a tag for its reason).");
        line(sender, "/nno report", "Toggle auto-sending combined enemy team stars/FKDR and cheaters.");
        line(sender, "/nno report now", "Send the enemy team summary right away.");
        line(sender, "/nno report team|party", "Choose whether the summary goes to team chat or party chat.");
        line(sender, "/nno status", "Show why the overlay/stats may not be working.");
        line(sender, "/nno refresh", "Clear the cached stats and cheat lookups and fetch them again.");
        line(sender, "/nno debug", "Toggle in-game diagnostic messages.");
        line(sender, "/nno debug status", "Print the current GUI/keybind state for bug reports.");
        msg(sender, EnumChatFormatting.WHITE + "Keys" + EnumChatFormatting.GRAY + " (rebind in the Settings tab or Minecraft controls):");
        // Key names come from the mod's current key codes, so these lines reflect the latest
        // values set through loadConfig or saveConfig.
        line(sender, Keyboard.getKeyName(mod.settingsKeyCode), "Open the No Need Overlay settings screen.");
        line(sender, Keyboard.getKeyName(mod.cheaterKeyCode), "Open the cheater list popup.");
        // When no key is set, the reply also names the command that sets one.
        msg(sender, "API key: " + (HypixelApi.get().hasKey() ? EnumChatFormatting.GREEN + "set" : EnumChatFormatting.RED + "missing - run /nno key <key>"));
    }
}
