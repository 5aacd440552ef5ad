/*
 * Runs ExtensionsActivity on the GameCircle path. ShadowAmazonBuild gives the context a package
 * name containing "amazon". instrumentedPackages lets Robolectric shadow NativeExtensions, so its
 * native achievement report gets a Java body. AmazonGamesClient keeps its initialized flag, its
 * overlay record and its one client in static fields that outlive each activity, so @Before resets
 * the first two. Initialize answers through the main looper, so the tests idle before checking
 * results.
 */
package com.lanrivio.extensions;

import static com.lanrivio.extensions.ExtensionsActivityTest.idle;
import static com.lanrivio.extensions.ExtensionsActivityTest.launch;
import static org.junit.Assert.*;

import com.amazon.ags.api.AmazonGamesClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanrivio.extensions",
        shadows = {GameCircleTest.ShadowNativeExtensions.class, GameCircleTest.ShadowAmazonBuild.class})
public class GameCircleTest {

    /** Stands in for the game's native library, which implements NativeExtensions' native methods. */
    @Implements(NativeExtensions.class)
    public static class ShadowNativeExtensions {
        /**
         * Static, so it keeps entries across calls. The test that reads it clears it first.
         */
        static final List<String> reported = new ArrayList<>();

        @Implementation
        protected static void nativeAchievementReported(String achievementId, float percentage) {
            // Uses Float's string form, so 50f is recorded as "half=50.0".
            reported.add(achievementId + "=" + percentage);
        }
    }

    /** Stands in for an Amazon build: its package name contains "amazon". */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowAmazonBuild extends ShadowContextImpl {
        @Implementation
        protected String getPackageName() {
            return "com.lanrivio.amazon";
        }
    }

    @Before
    public void releaseService() {
        // Without this reset, a client left initialized by an earlier test would make the pause
        // checks meaningless.
        AmazonGamesClient.release();
        AmazonGamesClient.shown = null;
    }

    @Test
    public void chosenAndFollowsResumeAndPause() throws Exception {
        ActivityController<ExtensionsActivity> controller = launch();
        assertTrue(controller.get().USE_AMAZON_GAMECIRCLE);
        assertFalse(controller.get().USE_GOOGLE_PLAY_GAME_SERVICES);
        assertTrue(NativeExtensions.socialGamingIsSignedIn());
        assertTrue(NativeExtensions.socialGamingIsAvailable());
        controller.pause();
        // Pausing releases the client, and the signed-in state follows it.
        assertFalse(NativeExtensions.socialGamingIsSignedIn());
        assertFalse(AmazonGamesClient.isInitialized());
    }

    @Test
    public void scoreReachesLeaderboardOnlyWithClient() throws Exception {
        ActivityController<ExtensionsActivity> controller = launch();
        // Sent while paused, so score 5 never reaches the leaderboards client. The client's scores
        // outlive a release, so a sent 5 would still show in the list below.
        controller.pause();
        NativeExtensions.submitScore("board", 5);
        controller.resume();
        idle();
        NativeExtensions.submitScore("board", 7);
        idle();
        assertEquals(List.of(7L), controller.get().agsClient.getLeaderboardsClient().scores.get("board"));
    }

    @Test
    public void progressIsSentAndReportedToGameWhenTaken() throws Exception {
        ExtensionsActivity activity = launch().get();
        ShadowNativeExtensions.reported.clear();
        NativeExtensions.updateAchievement("half", 50f);
        // 150 is outside 0-100, so the AchievementsClient rejects it with an error response. Only
        // "half" is reported to the game, once the posted callbacks run.
        NativeExtensions.updateAchievement("over", 150f);
        idle();
        assertEquals(Float.valueOf(50f), activity.agsClient.getAchievementsClient().progress.get("half"));
        assertNull(activity.agsClient.getAchievementsClient().progress.get("over"));
        assertEquals(List.of("half=50.0"), ShadowNativeExtensions.reported);
    }

    @Test
    public void overlaysShowWithClientAndInitializeWithout() throws Exception {
        ActivityController<ExtensionsActivity> controller = launch();
        NativeExtensions.showLeaderboards();
        assertEquals("leaderboards", AmazonGamesClient.shown);
        NativeExtensions.showLeaderboard("board");
        assertEquals("leaderboard:board", AmazonGamesClient.shown);
        NativeExtensions.showAchievements();
        assertEquals("achievements", AmazonGamesClient.shown);

        controller.pause();
        AmazonGamesClient.shown = null;
        // With no client, nothing is shown. The call must start initialization, which signs in
        // again after the idle.
        NativeExtensions.showAchievements();
        idle();
        assertNull(AmazonGamesClient.shown);
        assertTrue(NativeExtensions.socialGamingIsSignedIn());
    }
}
