// Stand-in for Minecraft 1.8.9's WorldClient (stubs/: the real game can't be had here).
package net.minecraft.client.multiplayer;

import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.world.World;

public class WorldClient extends World {
    private final Scoreboard scoreboard = new Scoreboard();

    public Scoreboard func_96441_U() { return scoreboard; }
}
