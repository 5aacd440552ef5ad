// Stand-in for Amazon GameCircle (not served here): keeps the progress per achievement,
// taking percentages from 0 to 100.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps progress and records the overlay request, instead of reaching the GameCircle service.
 */
public class AchievementsClient {
    public final Map<String, Float> progress = new HashMap<>();

    public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
        boolean taken = achievementId != null && !achievementId.isEmpty()
                && percentComplete >= 0 && percentComplete <= 100;
        if (taken) {
            progress.put(achievementId, percentComplete);
        }
        return new AGResponseHandle<>(new UpdateProgressResponse(!taken));
    }

    public void showAchievementsOverlay() {
        AmazonGamesClient.shown = "achievements";
    }
}
