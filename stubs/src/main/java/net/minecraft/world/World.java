// Stand-in for Minecraft 1.8.9's World (stubs/: the real game can't be had here).
package net.minecraft.world;

public class World { }
