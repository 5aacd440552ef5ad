/*
 * Drives ExtensionsActivity through NativeExtensions' static calls under Robolectric. launch
 * starts the manifest's launcher activity and idles the main looper, so that connect answers
 * posted there have arrived. Whether AccountManager holds a "com.google" account decides whether
 * the stubs' GoogleApiClient connects or fails with an account-pick resolution. The public maps in
 * Games show what reached the game service. Alerts and started activities show what was refused or
 * opened.
 */
package com.lanrivio.extensions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.lanrivio.crazylittlejumper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsActivityTest {

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, from that intent. */
    @SuppressWarnings("unchecked")
    static ActivityController<ExtensionsActivity> launch() throws Exception {
        // The manifest's MAIN/LAUNCHER entries are queried, and get(0) takes the first. If none is
        // declared, this throws IndexOutOfBoundsException.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo;
        // asSubclass throws ClassCastException if the launcher entry names a class that is not an
        // Activity.
        Class<? extends Activity> activity = Class.forName(info.name).asSubclass(Activity.class);
        // Setting the class name keeps the launcher's action and category on the intent the
        // activity receives. setup() runs the lifecycle through resume.
        ActivityController<?> controller = Robolectric.buildActivity(activity,
                main.setClassName(info.packageName, info.name)).setup();
        // The connect started in onStart answers through a posted task. Idling here delivers it,
        // so the sign-in state is settled when launch returns.
        idle();
        // Unchecked because of erasure: a launcher activity of another type would fail only where
        // get() is used.
        return (ActivityController<ExtensionsActivity>) controller;
    }

    /** Lets the services' answers, posted to the main thread, arrive. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addGoogleAccount() {
        // The account type equals GoogleApiClient.ACCOUNT_TYPE, so any connect whose posted task
        // runs after this call succeeds.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
    }

    private static void assertAlert(Activity activity, int message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(message), shadowOf(alert).getMessage().toString());
        // The dismissed dialog stays the latest one. If the next call finds no new alert, its
        // isShowing check then fails.
        alert.dismiss();
    }

    private static AdView banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the banner that AdHelper adds with addContentView being the last child of the
        // content view. The cast fails if a later view is added.
        return (AdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startsFromLauncherWithGooglePlay() throws Exception {
        ExtensionsActivity activity = launch().get();
        assertEquals(R.class.getPackage().getName(), NativeExtensions.getAppPackageName());
        assertTrue(activity.USE_GOOGLE_PLAY_GAME_SERVICES);
        assertFalse(activity.USE_AMAZON_GAMECIRCLE);
        // The flag is flipped both ways on the live ApplicationInfo, so isDebugBuild must read it
        // at call time.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(NativeExtensions.isDebugBuild());
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(NativeExtensions.isDebugBuild());
    }

    @Test
    public void quitApplicationShowsHomeScreen() throws Exception {
        ExtensionsActivity activity = launch().get();
        NativeExtensions.quitApplication();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals requires exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void openURLViewsIt() throws Exception {
        ExtensionsActivity activity = launch().get();
        NativeExtensions.openURL("https://example.com/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
    }

    @Test
    public void bannerFollowsActivity() throws Exception {
        ActivityController<ExtensionsActivity> controller = launch();
        AdView ad = banner(controller.get());
        // Without the "large" qualifier used in tabletGetsLargerBanner, the device is not a
        // tablet, so the banner is 320x50.
        assertFalse(NativeExtensions.isTablet());
        assertEquals(AdSize.BANNER, ad.getAdSize());
        controller.pause();
        // In this AdView, isLoading is false while the view is paused or destroyed. These checks
        // show that the activity's pause, resume and destroy reach the banner.
        assertFalse(ad.isLoading());
        controller.resume();
        assertTrue(ad.isLoading());
        controller.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletGetsLargerBanner() throws Exception {
        ExtensionsActivity activity = launch().get();
        assertTrue(NativeExtensions.isTablet());
        assertEquals(AdSize.LEADERBOARD, banner(activity).getAdSize());
    }

    @Test
    public void signInFollowsAccountAndSignOut() throws Exception {
        addGoogleAccount();
        // Because launch idles, the connect from onStart finds the account and signs in with no
        // user action.
        launch();
        assertTrue(NativeExtensions.socialGamingIsSignedIn());
        // disconnect is synchronous, but signing in again posts its answer, hence the idle before
        // the check.
        NativeExtensions.socialGamingSignOut();
        assertFalse(NativeExtensions.socialGamingIsSignedIn());
        NativeExtensions.socialGamingSignIn();
        idle();
        assertTrue(NativeExtensions.socialGamingIsSignedIn());
    }

    @Test
    public void signInResolutionAnswersThroughActivityResult() throws Exception {
        ExtensionsActivity activity = launch().get();
        // With no account, the onStart connect fails without the user flag, so no resolution is
        // started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        NativeExtensions.socialGamingSignIn();
        idle();
        // The user-initiated connect fails with SIGN_IN_REQUIRED, and its account-pick intent is
        // started under RC_RESOLVE.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameServicesHelper.RC_RESOLVE, pick.requestCode);
        // RESULT_CANCELED gives the listener a failure and no new connect.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(NativeExtensions.socialGamingIsSignedIn());

        NativeExtensions.socialGamingSignIn();
        idle();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // The account must exist before RESULT_OK, because the reconnect that answer starts checks
        // AccountManager when it runs.
        addGoogleAccount();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(NativeExtensions.socialGamingIsSignedIn());
    }

    @Test
    public void availabilityFollowsPlayServicesState() throws Exception {
        ExtensionsActivity activity = launch().get();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Installing a disabled com.google.android.gms package below makes GooglePlayServicesUtil
        // answer SERVICE_DISABLED. The test expects availability to turn off.
        assertTrue(NativeExtensions.socialGamingIsAvailable());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.enabled = false;
        packages.installPackage(gms);
        assertFalse(NativeExtensions.socialGamingIsAvailable());
    }

    @Test
    public void signedInReachesGames() throws Exception {
        addGoogleAccount();
        ExtensionsActivity activity = launch().get();
        NativeExtensions.submitScore("board", 1234);
        assertEquals(Long.valueOf(1234), Games.Leaderboards.scores.get("board").get(0));
        // 99.9 must not unlock an achievement while 100 must, so only complete progress reaches
        // Games.Achievements.
        NativeExtensions.updateAchievement("half", 99.9f);
        NativeExtensions.updateAchievement("done", 100f);
        assertFalse(Games.Achievements.unlocked.contains("half"));
        assertTrue(Games.Achievements.unlocked.contains("done"));

        NativeExtensions.showAchievements();
        // The achievements, leaderboards and single-leaderboard screens use 10000, 10001 and
        // 10002, apart from RC_RESOLVE's 9001.
        assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        NativeExtensions.showLeaderboards();
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        NativeExtensions.showLeaderboard("board");
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, board.requestCode);
        assertEquals("board", board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void signedOutAlertsAndSendsNothing() throws Exception {
        // No account is added, so the player stays signed out. Each call below must raise its own
        // alert.
        ExtensionsActivity activity = launch().get();
        NativeExtensions.submitScore("unsent", 5);
        assertAlert(activity, R.string.fail_submit_score_leaderboard);
        assertNull(Games.Leaderboards.scores.get("unsent"));
        NativeExtensions.updateAchievement("unsent", 100f);
        assertAlert(activity, R.string.fail_unlock_achievement);
        NativeExtensions.showLeaderboards();
        assertAlert(activity, R.string.fail_show_leaderboards);
        NativeExtensions.showLeaderboard("unsent");
        assertAlert(activity, R.string.fail_show_leaderboard);
        NativeExtensions.showAchievements();
        assertAlert(activity, R.string.fail_show_achievements);
        // Null shows that none of the show calls started a screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
