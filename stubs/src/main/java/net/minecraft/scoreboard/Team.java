// Stand-in for Minecraft 1.8.9's Team (stubs/: the real game can't be had here).
package net.minecraft.scoreboard;

public abstract class Team {
    public abstract String formatString(String name);
}
