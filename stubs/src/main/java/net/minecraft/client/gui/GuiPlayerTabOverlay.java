// Stand-in for Minecraft 1.8.9's GuiPlayerTabOverlay (stubs/: the real game can't be had here).
package net.minecraft.client.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The vanilla tab list. Mixins injected at the HEAD of renderPlayerlist run first and may cancel it. */
public class GuiPlayerTabOverlay extends Gui {
    /** HEAD injectors of renderPlayerlist (method to its mixin instance), in the order applied. */
    private static final Map<Method, Object> injectors = new LinkedHashMap<>();

    private final Minecraft mc;

    public GuiPlayerTabOverlay(Minecraft mc) { this.mc = mc; }

    /** Registers a mixin method (int, Scoreboard, ScoreObjective, CallbackInfo) to run at the HEAD of renderPlayerlist. */
    public static void addInjector(Object mixin, Method method) {
        method.setAccessible(true);
        injectors.put(method, mixin);
    }

    public void func_175249_a(int width, Scoreboard scoreboard, ScoreObjective objective) {
        for (Map.Entry<Method, Object> injector : new ArrayList<>(injectors.entrySet())) {
            CallbackInfo ci = new CallbackInfo("renderPlayerlist", true);
            try {
                injector.getKey().invoke(injector.getValue(), width, scoreboard, objective, ci);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (ci.isCancelled()) return;
        }
        if (mc.field_71439_g == null) return;
        List<String> names = new ArrayList<>();
        int w = 0;
        for (NetworkPlayerInfo info : mc.field_71439_g.field_71174_a.func_175106_d()) {
            String name = info.func_178854_k() != null ? info.func_178854_k().func_150254_d()
                    : ScorePlayerTeam.func_96667_a(info.func_178850_i(), info.func_178845_a().getName());
            names.add(name);
            w = Math.max(w, mc.field_71466_p.func_78256_a(name));
        }
        // Vanilla sorts players, splits them into columns and draws heads and ping; this stub
        // lists names in one centred column.
        int left = (width - w) / 2, top = 10;
        func_73734_a(left - 2, top - 1, left + w + 2, top + names.size() * 9, 0x80000000);
        for (int i = 0; i < names.size(); i++) mc.field_71466_p.func_175063_a(names.get(i), left, top + i * 9, 0xFFFFFFFF);
    }
}
