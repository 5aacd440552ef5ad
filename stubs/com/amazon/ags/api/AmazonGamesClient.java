// Stand-in for Amazon GameCircle (not served here), a sign-in and game service that is not
// rebuilt: the one client is ready as soon as it is initialized, its leaderboards and
// achievements outlive a release as the service's do, and it keeps which page it was asked to show.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public class AmazonGamesClient {
    private static final AmazonGamesClient CLIENT = new AmazonGamesClient();
    private static boolean initialized = false;
    /** The overlay or page last asked for: "leaderboards", "leaderboard:ID", "achievements" or "signin". */
    public static String shown = null;

    private final LeaderboardsClient leaderboards = new LeaderboardsClient();
    private final AchievementsClient achievements = new AchievementsClient();

    public static void initialize(Activity activity, final AmazonGamesCallback callback,
            EnumSet<AmazonGamesFeature> features) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onServiceReady(CLIENT);
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void release() {
        initialized = false;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboards;
    }

    public AchievementsClient getAchievementsClient() {
        return achievements;
    }

    public void showSignInPage() {
        shown = "signin";
    }
}
