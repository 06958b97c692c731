// Stand-in for Forge 1.8.9's ClientRegistry (stubs/: the real game can't be had here).
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding key) {
        Minecraft.func_71410_x().field_71474_y.keyBindings.add(key);
    }
}
