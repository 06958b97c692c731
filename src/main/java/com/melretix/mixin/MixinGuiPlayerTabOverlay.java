package com.melretix.mixin;

import com.melretix.BedwarsTabMod;
import com.melretix.render.TabOverlayRenderer;
import com.melretix.util.HypixelDetector;

import net.minecraft.client.gui.GuiPlayerTabOverlay;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts vanilla tab-list rendering.
 *
 * We cancel {@code renderPlayerlist} only when our own overlay will be drawn
 * in its place; every other path falls through to vanilla.
 */
@Mixin(GuiPlayerTabOverlay.class)
public class MixinGuiPlayerTabOverlay {

    /**
     * require = 0 means a missing target method leaves vanilla rendering in place instead of
     * failing the load.
     */
    @Inject(method = "renderPlayerlist", at = @At("HEAD"), cancellable = true, require = 0)
    private void nno$hideVanillaTab(int width, Scoreboard scoreboard, ScoreObjective objective, CallbackInfo ci) {
        // Called on every tab render, before the enabled check.
        BedwarsTabMod.initLunar();
        BedwarsTabMod mod = BedwarsTabMod.instance;
        if (mod == null || !mod.enabled) return;
        // Catches Throwable, so any error from detection or renderNow leaves the vanilla tab
        // shown.
        try {
            if (!HypixelDetector.onHypixel() || !HypixelDetector.inBedwars()) return;
            // Cancel vanilla only when our overlay will be drawn.
            if (TabOverlayRenderer.renderNow()) ci.cancel();
        } catch (Throwable ignored) {
            // Any failure leaves the vanilla tab untouched.
        }
    }
}
