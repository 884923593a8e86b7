package app.board.control;

import java.util.ArrayList;

import sdk.extend.AnalyticsHub;

/** Names the tile icons and keeps each level's best stars for the level map. */
public class ResultTracker {
    private static final ResultTracker instance = new ResultTracker();

    public static ResultTracker getInstance() {
        return instance;
    }

    public String getIconName(int id) {
        return "tile_" + id;
    }

    public void recordResult(int level, int stars) {
        ArrayList<Integer> best = AnalyticsHub.session().level.stars;
        while (best.size() < level) best.add(0);
        best.set(level - 1, Math.max(best.get(level - 1), stars));
    }
}
