// Stand-in for Minecraft 1.8.9's NetworkPlayerInfo (stubs/: the real game can't be had here).
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldSettings;

public class NetworkPlayerInfo {
    private final GameProfile profile;
    private WorldSettings.GameType gameType = WorldSettings.GameType.SURVIVAL;
    private IChatComponent displayName;
    private int responseTime;

    public NetworkPlayerInfo(GameProfile profile) { this.profile = profile; }

    public GameProfile func_178845_a() { return profile; }

    public WorldSettings.GameType func_178848_b() { return gameType; }

    public IChatComponent func_178854_k() { return displayName; }

    /** The team the name is on in the current world's scoreboard; null without a world. */
    public ScorePlayerTeam func_178850_i() {
        Minecraft mc = Minecraft.func_71410_x();
        return mc.field_71441_e == null ? null : mc.field_71441_e.func_96441_U().func_96509_i(profile.getName());
    }

    /**
     * A new location built from the name each time, unlike vanilla, which loads the profile's skin
     * and gives the default skin until it arrives.
     */
    public ResourceLocation func_178837_g() { return new ResourceLocation("skins/" + profile.getName()); }

    public int func_178853_c() { return responseTime; }

    public void setGameType(WorldSettings.GameType type) { gameType = type; }

    public void setDisplayName(IChatComponent name) { displayName = name; }

    public void setResponseTime(int ms) { responseTime = ms; }
}
