// Stand-in for Minecraft 1.8.9's ResourceLocation (stubs/: the real game can't be had here).
package net.minecraft.util;

public class ResourceLocation {
    public ResourceLocation(String path) { }
}
