// Stand-in for Minecraft 1.8.9's WorldSettings (stubs/: the real game can't be had here).
package net.minecraft.world;

public class WorldSettings {
    public enum GameType { NOT_SET, SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
}
