// Stand-in for Minecraft 1.8.9's ScorePlayerTeam (stubs/: the real game can't be had here).
package net.minecraft.scoreboard;

public class ScorePlayerTeam extends Team {
    private String prefix = "";
    private String suffix = "";

    /**
     * Name dropped; vanilla keeps it.
     */
    public ScorePlayerTeam(String name) { }

    public static String func_96667_a(Team team, String name) { return team == null ? name : team.formatString(name); }

    @Override
    public String formatString(String name) { return prefix + name + suffix; }

    public String func_96668_e() { return prefix; }

    public void setNamePrefix(String prefix) { this.prefix = prefix; }

}
