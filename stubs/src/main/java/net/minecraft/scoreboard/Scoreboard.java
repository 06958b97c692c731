// Stand-in for Minecraft 1.8.9's Scoreboard (stubs/: the real game can't be had here).
package net.minecraft.scoreboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objectives with their scores, the display slots (1 = sidebar) and the name teams. */
public class Scoreboard {
    private final ScoreObjective[] displaySlots = new ScoreObjective[19];
    private final Map<ScoreObjective, Map<String, Score>> scores = new HashMap<>();
    private final Map<String, ScorePlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, ScorePlayerTeam> teamOfPlayer = new HashMap<>();

    public ScoreObjective func_96539_a(int slot) { return displaySlots[slot]; }

    /** The objective's scores, lowest points first. */
    public Collection<Score> func_96534_i(ScoreObjective objective) {
        Map<String, Score> map = scores.get(objective);
        List<Score> list = map == null ? new ArrayList<>() : new ArrayList<>(map.values());
        // Ties keep insertion order; vanilla breaks them by player name.
        list.sort((a, b) -> Integer.compare(a.getScorePoints(), b.getScorePoints()));
        return list;
    }

    public ScorePlayerTeam func_96509_i(String player) { return teamOfPlayer.get(player); }

    /* ---------------- setup (what the server's packets would do) ---------------- */

    public ScoreObjective addScoreObjective(String name) {
        // A repeated name makes another objective; vanilla throws IllegalArgumentException.
        ScoreObjective objective = new ScoreObjective(name);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    public void setObjectiveInDisplaySlot(int slot, ScoreObjective objective) { displaySlots[slot] = objective; }

    /** The entry's score in the objective, made (at 0 points) if missing. */
    public Score getValueFromObjective(String entry, ScoreObjective objective) {
        Map<String, Score> map = scores.get(objective);
        Score score = map.get(entry);
        if (score == null) {
            score = new Score(entry);
            map.put(entry, score);
        }
        return score;
    }

    public ScorePlayerTeam createTeam(String name) {
        ScorePlayerTeam team = new ScorePlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public ScorePlayerTeam getTeam(String name) { return teams.get(name); }

    /** Puts the player on the team, leaving any team it was on. */
    public void addPlayerToTeam(String player, String team) { teamOfPlayer.put(player, teams.get(team)); }
}
