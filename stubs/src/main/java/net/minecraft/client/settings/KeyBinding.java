// Stand-in for Minecraft 1.8.9's KeyBinding (stubs/: the real game can't be had here).
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A named key. Key events reach it through the static code lookup (the last binding made for a code wins). */
public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<>();
    private static final Map<Integer, KeyBinding> BY_CODE = new HashMap<>();

    private int keyCode;
    private boolean pressed;
    private int pressTime;

    /**
     * Description and category are dropped here; vanilla keeps them for the controls screen.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
        ALL.add(this);
        BY_CODE.put(keyCode, this);
    }

    /** True once per press. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public boolean func_151470_d() { return pressed; }

    public int func_151463_i() { return keyCode; }

    /** Takes effect for key events after resetKeyBindingArrayAndHash (func_74508_b). */
    public void func_151462_b(int keyCode) { this.keyCode = keyCode; }

    public static void func_74508_b() {
        BY_CODE.clear();
        for (KeyBinding k : ALL) BY_CODE.put(k.keyCode, k);
    }

    public static void func_74510_a(int keyCode, boolean down) {
        KeyBinding k = keyCode == 0 ? null : BY_CODE.get(keyCode);
        if (k != null) k.pressed = down;
    }

    public static void func_74506_a() {
        for (KeyBinding k : ALL) {
            k.pressed = false;
            k.pressTime = 0;
        }
    }

    public static void func_74507_a(int keyCode) {
        KeyBinding k = keyCode == 0 ? null : BY_CODE.get(keyCode);
        if (k != null) k.pressTime++;
    }
}
