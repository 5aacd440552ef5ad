// Stand-in for Amazon GameCircle (not served here): keeps the scores submitted per leaderboard.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps scores and records overlay requests, instead of reaching the GameCircle service.
 */
public class LeaderboardsClient {
    public final Map<String, List<Long>> scores = new HashMap<>();

    public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
        boolean taken = leaderboardId != null && !leaderboardId.isEmpty();
        if (taken) {
            scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }
        return new AGResponseHandle<>(new SubmitScoreResponse(!taken));
    }

    public void showLeaderboardsOverlay() {
        AmazonGamesClient.shown = "leaderboards";
    }

    public void showLeaderboardsOverlay(String leaderboardId) {
        AmazonGamesClient.shown = "leaderboard:" + leaderboardId;
    }
}
