// Stand-in for Minecraft 1.8.9's ScoreObjective (stubs/: the real game can't be had here).
package net.minecraft.scoreboard;

public class ScoreObjective {
    private final String name;
    private String displayName;

    public ScoreObjective(String name) {
        this.name = name;
        this.displayName = name;
    }

    /** The title shown for the objective (e.g. the sidebar title), with § codes. */
    public String func_96678_d() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getName() { return name; }
}
