/*
 * Turns the settings and cheater-list hotkeys into open screens, greets the player and offers a
 * debug logger. A cheater-list press can be caught three ways: the Forge key event, raw keyboard
 * polling on each overlay render, or the client tick. Each of them calls requestCheaterGui, which
 * sets a shared static request flag. openRequestedCheaterGui is polled from both the overlay and
 * the tick handlers. It waits while another screen is open, and it clears the request only after
 * CheaterGui is confirmed as the current screen. The settings key opens the config screen, but
 * only when no other screen is showing.
 */
package com.melretix.gui;

import com.melretix.BedwarsTabMod;
import com.melretix.hypixel.HypixelApi;
import com.melretix.util.TeamReport;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

public class KeyHandler {

    /**
     * Set by any of the input paths and cleared only when CheaterGui is confirmed as the current
     * screen, so a request survives failed or blocked attempts until a later poll succeeds.
     */
    private static volatile boolean cheaterGuiRequested = false;
    private static volatile String requestSource = "none";
    /**
     * lastBlockedScreen keeps the "waiting" message from repeating for the same screen.
     * blockedPolls counts the polls made while another screen is open. confirmedOpen lets
     * onGuiOpen tell when that CheaterGui is closed.
     */
    private static String lastBlockedScreen = "";
    private static boolean confirmedOpen = false;
    private static int blockedPolls = 0;

    /**
     * Reset whenever the world or player is null, so the greeting is shown again on each new world
     * entry.
     */
    private boolean greeted = false;
    private boolean openSettingsNextTick = false;
    private boolean openCheatersNextTick = false;
    /**
     * The key state from the previous raw poll, so the raw fallback reacts only to an up-to-down
     * edge and not to a held key.
     */
    private boolean rawSettingsDown = false;
    private boolean rawCheatersDown = false;

    /**
     * Falls back to the right bracket key when the mod instance is not yet set.
     */
    private static int settingsCode() {
        return BedwarsTabMod.instance == null ? Keyboard.KEY_RBRACKET : BedwarsTabMod.instance.settingsKeyCode;
    }

    private static int cheaterCode() {
        return BedwarsTabMod.instance == null ? Keyboard.KEY_M : BedwarsTabMod.instance.cheaterKeyCode;
    }

    public static void requestCheaterGui() {
        requestCheaterGui("unknown");
    }

    /**
     * A new request clears the blocked-screen bookkeeping, so it gets a fresh four-poll wait
     * before any open screen is replaced.
     */
    public static void requestCheaterGui(String source) {
        cheaterGuiRequested = true;
        requestSource = source == null ? "unknown" : source;
        lastBlockedScreen = "";
        confirmedOpen = false;
        blockedPolls = 0;
        debug("Request received from " + requestSource + "; waiting for the current screen to close.");
    }

    private static void openRequestedCheaterGui(Minecraft mc) {
        if (!cheaterGuiRequested) return;
        if (mc == null) {
            debug("Open blocked: Minecraft instance is null.");
            return;
        }

        // Example: while another screen is open, polls 1 to 3 return here, and on poll 4 that
        // screen is replaced by CheaterGui.
        if (mc.field_71462_r != null) {
            String screen = mc.field_71462_r.getClass().getSimpleName();
            blockedPolls++;
            if (!screen.equals(lastBlockedScreen)) {
                lastBlockedScreen = screen;
                debug("Open waiting: current screen is " + screen + ".");
            }
            // If another screen stays open for several polls, replace it instead of
            // ignoring the request.
            if (blockedPolls < 4) return;
            debug("Open still blocked after " + blockedPolls + " polls by " + screen + "; replacing that screen now.");
        }

        try {
            debug("Opening CheaterGui now (source: " + requestSource + ").");
            mc.func_147108_a(new CheaterGui());
            // displayGuiScreen can finish with some other screen installed, so the result is
            // checked. If it is not CheaterGui, the request stays set and the next poll tries
            // again.
            if (mc.field_71462_r instanceof CheaterGui) {
                cheaterGuiRequested = false;
                confirmedOpen = true;
                debug("CheaterGui installed as current screen successfully.");
            } else {
                debug("displayGuiScreen returned, but current screen is " + screenName(mc) + "; request retained.");
            }
        } catch (Throwable error) {
            debug("CheaterGui failed: " + error.getClass().getSimpleName() + ": " + safeMessage(error));
        }
    }

    private static String screenName(Minecraft mc) {
        return mc == null || mc.field_71462_r == null ? "none" : mc.field_71462_r.getClass().getName();
    }

    private static String safeMessage(Throwable error) {
        String message = error.getMessage();
        return message == null || message.isEmpty() ? "no message" : message;
    }

    /**
     * Does nothing unless debug mode is on. The line always goes to stdout, and a chat copy is
     * added only when a player exists.
     */
    public static void debug(String message) {
        BedwarsTabMod mod = BedwarsTabMod.instance;
        if (mod == null || !mod.debugMode) return;

        String line = "[NNO Debug] " + message;
        System.out.println(line);

        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g != null) {
            mc.field_71439_g.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.DARK_AQUA + "[NNO Debug] "
                    + EnumChatFormatting.GRAY + message));
        }
    }

    public static String debugStatus() {
        Minecraft mc = Minecraft.func_71410_x();
        return "requested=" + cheaterGuiRequested
                + ", source=" + requestSource
                + ", currentScreen=" + screenName(mc)
                + ", blockedPolls=" + blockedPolls
                + ", confirmedOpen=" + confirmedOpen;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // The settings screen is not opened here. The flag defers it to the client tick, which
        // first checks that no screen is open.
        if (BedwarsTabMod.settingsKey != null && BedwarsTabMod.settingsKey.func_151468_f()) {
            openSettingsNextTick = true;
            debug("Forge key event detected settings key.");
        }

        if (BedwarsTabMod.cheaterKey != null && BedwarsTabMod.cheaterKey.func_151468_f()) {
            debug("Forge key event detected cheater key code " + cheaterCode() + ".");
            requestCheaterGui("Forge KeyInputEvent");
            // Tries to open at once rather than waiting for the next overlay or tick poll.
            openRequestedCheaterGui(Minecraft.func_71410_x());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onGuiOpen(GuiOpenEvent event) {
        if (event.gui instanceof CheaterGui) {
            debug("GuiOpenEvent received for CheaterGui.");
        } else if (confirmedOpen && event.gui == null) {
            debug("GuiOpenEvent is closing CheaterGui.");
            confirmedOpen = false;
        }
    }

    // Raw keyboard fallback for both hotkeys, checked on key-down edges.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        Minecraft mc = Minecraft.func_71410_x();

        // Key codes of zero or below are treated as unbound and skipped.
        boolean sDown = settingsCode() > 0 && Keyboard.isKeyDown(settingsCode());
        if (sDown && !rawSettingsDown && mc.field_71462_r == null) {
            mc.func_147108_a(new MelreTixConfigGui());
        }
        rawSettingsDown = sDown;

        boolean configuredCheaterDown = cheaterCode() > 0 && Keyboard.isKeyDown(cheaterCode());
        // M is checked along with the configured code, so M still opens the list after the key is
        // rebound.
        boolean defaultCheaterDown = Keyboard.isKeyDown(Keyboard.KEY_M);
        boolean cDown = configuredCheaterDown || defaultCheaterDown;
        // An edge counts only when no screen is open, so pressing the key inside another screen
        // does not make a request. The held state is still recorded below either way.
        if (cDown && !rawCheatersDown && mc.field_71462_r == null) {
            debug("Raw overlay key edge detected: configured=" + configuredCheaterDown
                    + ", default=" + defaultCheaterDown + ", code=" + cheaterCode() + ".");
            requestCheaterGui("raw overlay key");
        }
        rawCheatersDown = cDown;

        // Polled on every overlay render, so a pending request is retried at frame rate while the
        // HUD is drawn.
        openRequestedCheaterGui(mc);
    }

    // Greets the local player once they join a world.
    @SubscribeEvent
    public void onEntityJoin(EntityJoinWorldEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!greeted && mc.field_71439_g != null && event.entity == mc.field_71439_g) {
            greet(mc);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        // With no world or player, the greeting is reset but any pending request is still polled,
        // so the list can open from out-of-game screens.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            greeted = false;
            openRequestedCheaterGui(mc);
            return;
        }

        if (!greeted) greet(mc);

        // Failures in TeamReport are swallowed so that key handling below still runs every tick.
        try {
            TeamReport.tick();
        } catch (Throwable ignored) {}

        // onKeyInput also calls func_151468_f on these bindings, so a given press may be consumed
        // by whichever handler runs first.
        boolean settings = BedwarsTabMod.settingsKey != null && BedwarsTabMod.settingsKey.func_151468_f();
        if ((openSettingsNextTick || settings) && mc.field_71462_r == null) {
            openSettingsNextTick = false;
            mc.func_147108_a(new MelreTixConfigGui());
        }

        boolean cheaters = BedwarsTabMod.cheaterKey != null && BedwarsTabMod.cheaterKey.func_151468_f();
        if ((openCheatersNextTick || cheaters) && mc.field_71462_r == null) {
            openCheatersNextTick = false;
            debug("Client tick key path detected cheater key.");
            requestCheaterGui("client tick key");
        }
        openRequestedCheaterGui(mc);
    }

    private void greet(Minecraft mc) {
        if (mc.field_71439_g == null) return;
        greeted = true;
        // The greeting ends with a red warning when HypixelApi reports no key.
        boolean hasKey = HypixelApi.get().hasKey();
        mc.field_71439_g.func_145747_a(new ChatComponentText(
                EnumChatFormatting.AQUA + "[NNO] " + EnumChatFormatting.RESET
                        + "v" + BedwarsTabMod.VERSION + " loaded. Settings: "
                        + EnumChatFormatting.YELLOW + Keyboard.getKeyName(settingsCode())
                        + EnumChatFormatting.RESET + ", cheater list: "
                        + EnumChatFormatting.YELLOW + Keyboard.getKeyName(cheaterCode())
                        + (hasKey ? "" : EnumChatFormatting.RED + " (API key missing)")
        ));
    }
}
