/*
 * A static bridge that lets native game code reach the running ExtensionsActivity. configure
 * stores the context and casts it to that activity. The social gaming, leaderboard and achievement
 * methods then forward to the activity, and the info helpers read its package, flags and screen
 * configuration. configure must run first, because those methods dereference app, which starts as
 * null. The two native methods call back into native code.
 */
package com.lanrivio.extensions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;

public class NativeExtensions {

    private static final String TAG = "ANDROID_TAG";
    private static Context context = null;
    private static ExtensionsActivity app = null;

    private static NativeExtensions instance = null;

    /**
     * Creates the instance on first call; every other member is static and does not use it.
     */
    public static NativeExtensions sharedInstance()
    {
        if (instance == null)
        {
            instance = new NativeExtensions();
        }

        return instance;
    }

    public static void configure(Context context)
    {
    	NativeExtensions.context = context;
    	// Throws ClassCastException if the context is not an ExtensionsActivity.
    	app = (ExtensionsActivity)NativeExtensions.context;
    }
 
   
    
    /////////////////////////////
   ///                         ///
  /// Native Callbacks        ///
 /////////////////////////////
    
    public static void quitApplication() {
        // Send the app to the background by showing the home screen
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory( Intent.CATEGORY_HOME );
        // The home intent is started from a non-activity context path, so it needs NEW_TASK; the
        // app is only backgrounded, not finished.
        i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(i);
        
    }
    
    public static void openURL(String url) {
    	
    	Intent browserIntent = new Intent( Intent.ACTION_VIEW);
    	browserIntent.setData( Uri.parse( url));
    	app.startActivity( browserIntent );
    	
    }
    
    
    
  /////////////////////////////
 /// info.plist equivalent ///
/////////////////////////////
    
    
    public static String getAppPackageName() {
    	return app.getPackageName();
    }
    
    public static boolean isDebugBuild() { 
    	// The FLAG_DEBUGGABLE bit is set when the manifest marks the app debuggable.
    	return (( app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
    
    
    public static boolean isTablet() {
    	// The size constants rise from small to xlarge, so both large and xlarge screens count as
    	// tablets.
    	return (app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    

    
     ////////////////////////
    /// Social Gaming    ///
   /// Serivces         ///
  ///////////////////////
    
    
    public static boolean socialGamingIsAvailable() {
    	return app.socialGamingIsAvailable();
    }

    public static boolean socialGamingIsSignedIn(){
    	return app.socialGamingIsSignedIn();
    }

    public static void socialGamingSignIn() {
    	app.socialGamingSignIn();
    }

    public static void socialGamingSignOut() {
    	app.socialGamingSignOut();
    }

    public native static boolean nativeIsSocialGamingEnabled();

    
    
     /////////////////////////////
    // ios => GameKit / Android => Google Play Gaming Services
    /////////////////////////////

    public static void submitScore(String leaderboardId, int score)  {
        app.submitScore(leaderboardId, score);
    }

    /**
     * On Google Play only a percentage of exactly 100.0f unlocks; on GameCircle progress is sent
     * and reported back through nativeAchievementReported.
     */
    public static void updateAchievement(String achievementId, float percentage){
        app.updateAchievement(achievementId, percentage);
    }

    public static void resetAchievements() {
        app.resetAchievements();
    }

    public static void showAchievements() {
        app.showAchievements();
    }

    public static void showLeaderboards() {
        app.showLeaderboards();
    }

    public static void showLeaderboard(String leaderboardId) {
        app.showLeaderboard(leaderboardId);
    }

    /**
     * Called by the activity once GameCircle reports the progress update succeeded.
     */
    public native static void nativeAchievementReported(String achievementId, float percentage);

}
