// Stand-in for Minecraft 1.8.9's Score (stubs/: the real game can't be had here).
package net.minecraft.scoreboard;

public class Score {
    private final String playerName;
    private int points;

    public Score(String playerName) { this.playerName = playerName; }

    public String func_96653_e() { return playerName; }

    public int getScorePoints() { return points; }

    public void setScorePoints(int points) { this.points = points; }
}
