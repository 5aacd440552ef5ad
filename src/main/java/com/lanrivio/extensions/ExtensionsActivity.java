package com.lanrivio.extensions;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.lanrivio.crazylittlejumper.R;

import java.util.EnumSet;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Cocos2d-x activity that routes every social-gaming call to either Amazon GameCircle or Google
 * Play Game Services. The backend is chosen once in onCreate, and at most one of the two flags is
 * ever set there.
 */
public class ExtensionsActivity extends Cocos2dxActivity implements GameServicesHelper.GameServicesHelperListener{

	private static final String TAG = "ExtensionsActivity";
	private static ExtensionsActivity sActivity = null;
	private static final int GAME_SERVICES_REQUEST_ACHIEVEMENTS = 10000;
	private static final int GAME_SERVICES_REQUEST_LEADERBOARDS = 10001;
    private static final int GAME_SERVICES_REQUEST_LEADERBOARD = 10002;
    
	public static final int GAME_SERVICES_CLIENT_GAMES 		= 0x1;
	public static final int GAME_SERVICES_CLIENT_PLUS 		= 0x02;
	public static final int GAME_SERVICES_CLIENT_APPSTATE 	= 0x04;
	public static final int GAME_SERVICES_CLIENT_ALL 		= GAME_SERVICES_CLIENT_GAMES | GAME_SERVICES_CLIENT_PLUS | GAME_SERVICES_CLIENT_APPSTATE;

    protected boolean mSocialGamingEnabled = true;
    public boolean USE_GOOGLE_PLAY_GAME_SERVICES = false;
	public boolean USE_AMAZON_GAMECIRCLE = false;
	
	protected AdHelper mAdHelper = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// NativeExtensions must be configured before AdHelper is built and before the backend is
		// chosen, because isTablet, getAppPackageName and isDebugBuild all read the activity
		// stored by configure.
		sActivity = this;
        
		// configure the native extensions
        NativeExtensions.configure(this);
		
		
		// Configure ADS
		mAdHelper = new AdHelper(this, NativeExtensions.isTablet());
        

		
		// configure the GAME_CIRCLE and GAME_SERVICE
    	if(mSocialGamingEnabled) { 
    		// If the app bundled identifier is from Amazon it means that the game must uses GameCircle
    		if(NativeExtensions.getAppPackageName().contains("amazon")) {
    	        // Any package name containing "amazon" anywhere selects GameCircle; every other
    	        // package uses Google Play.
    	        this.USE_AMAZON_GAMECIRCLE = true;
    	        
    		}
    		else { // use GooglePlay Game Services
    			this.USE_GOOGLE_PLAY_GAME_SERVICES = true;
    		}
		}
                
    	
    	
        // configure the Google Play Gaming Services
	    if(this.USE_GOOGLE_PLAY_GAME_SERVICES){
	        // The helper captures mGameServicesRequestedClients when it is built, so
	        // setGameServicesRequestedClients has no effect after this point.
	        if(mGameServicesHelper == null) {
	        	getGameServicesHelper();
	        }
	        
	        mGameServicesHelper.setup(this);
	    }
        
	}
	
	
	
	/**
	 * GameCircle is initialized on every resume and released in onPause. agsClient stays null
	 * until onServiceReady delivers it.
	 */
	public void onResume() {
		super.onResume();
	    
        
        // Registers for ags callbacks.
        if(USE_AMAZON_GAMECIRCLE) AmazonGamesClient.initialize(this, agcCallback, myGameFeatures);
		
        mAdHelper.onResume();
	}
	
	public void onPause() {
		super.onPause();
        
        // Clearing agsClient sends the GameCircle branches below to their not-ready paths until
        // the next onServiceReady.
        if (agsClient != null) {
            AmazonGamesClient.release();
            agsClient = null;
        }

        mAdHelper.onPause();
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
        
        // destroy ads
        mAdHelper.onDestroy();
        
	}
	
	
	
	  ///////////////////////////
	 ///                     ///
	/// Google Play Helpers ///
	///                     ///
	///////////////////////////
	
	
	/** Client used to interact with Google Play Game Services. */	
	protected GameServicesHelper mGameServicesHelper;
	/**
	 * Bit flags combine with OR, e.g. GAMES | PLUS = 0x3 and ALL = 0x7.
	 */
	protected int mGameServicesRequestedClients = GAME_SERVICES_CLIENT_GAMES;

	


	protected void onStart() {
		super.onStart();
        // mGameServicesHelper exists only when the Google flag was set in onCreate, so every use
        // of it is guarded by that flag.
        if(this.USE_GOOGLE_PLAY_GAME_SERVICES){
        	mGameServicesHelper.onStart(this);
        }
	}

    
	
	
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		
		// The helper receives every result, including the 10000–10002 request codes started by the
		// show methods below.
		if(this.USE_GOOGLE_PLAY_GAME_SERVICES){
			mGameServicesHelper.onActivityResult(request, response, data);
		}
	}


	/**
	 * Subclasses can call this method to add additional clients/scopes to the base request,
	 * but they must do so in onCreate, before the helper is created. Calling it later won't
	 * work because the helper is created during onCreate itself.
	 * @param requestedClients The requested clients (a combination of
	 * CLIENT_GAMES, CLIENT_PLUS and CLIENT_APPSTATE).
	 */
	protected void setGameServicesRequestedClients(int requestedClients) {
		mGameServicesRequestedClients = requestedClients;
	}
	
    public GameServicesHelper getGameServicesHelper() {
    	if(mGameServicesHelper == null) {
	        mGameServicesHelper = new GameServicesHelper(this,mGameServicesRequestedClients);
	        mGameServicesHelper.enableDebugLog(NativeExtensions.isDebugBuild());
    	}
        return mGameServicesHelper;
    }
    
    /**
     * Listener callbacks do nothing here; subclasses can override them.
     */
    public void onGameServicesSignInSucceeded() {};
	public void onGameServicesSignInFailed() {};


	

	/**
	 * Builds and shows a dialog, so it must run on the UI thread; the callers below invoke it from
	 * runOnUiThread.
	 */
	public void displayAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		String ok = getResources().getString(android.R.string.ok);	
		builder.setNeutralButton(ok,null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	//////////////////////
	///                ///
	/// Social Gaming  ///
	///                ///
	//////////////////////

	/**
	 * Does the device support the services for the current platform?
	 *
	 * @note Never assume that the device supports the platform services available for the current platform
	 */
	public boolean socialGamingIsAvailable() {

		// GameCircle always reports available. Google reports unavailable only for SERVICE_INVALID
		// or SERVICE_DISABLED; any other status, such as SERVICE_MISSING, still counts as
		// available. With neither backend the result is false.
		boolean isServiceAvailable = true;

		if(!USE_AMAZON_GAMECIRCLE)
		{
			if(USE_GOOGLE_PLAY_GAME_SERVICES) 
			{
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

				switch(status) {
				case ConnectionResult.SERVICE_INVALID:
					isServiceAvailable = false;
					break;
				case ConnectionResult.SERVICE_DISABLED:
					isServiceAvailable = false;
					break;
				}
			} 
			else return false;
		}



		return isServiceAvailable;
	};


	/**
	 * Is the user authenticated on the current platform?
	 *
	 * @note Always please check this value before try use any service.
	 */
	public boolean socialGamingIsSignedIn() {
		// With GameCircle, the user counts as signed in as soon as agsClient has been delivered.
		// Before that, the code falls into the Google branch, which returns false because the
		// Google flag is not set.
		if(!USE_AMAZON_GAMECIRCLE || agsClient == null)
		{
			if(USE_GOOGLE_PLAY_GAME_SERVICES) 
				return mGameServicesHelper.isSignedIn();
			else
				return false;
		}
		else
		{
			return true;
		}
	}


	/**
	 * Authenticates the user on the current platform.
	 * When the authentication succesfull, please veeerify the availability of services (socialGamingIsAvailable()), because
	 * the device may not have installed all necesary components to works whit the current service.
	 */
	public void socialGamingSignIn() {
		// Only Google Play has an explicit sign-in here; with GameCircle this does nothing. The
		// signed-in state is checked when the runnable runs, not when it is posted.
		if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
			runOnUiThread(new Runnable() {
				@Override
				
				public void run() {
				if(!socialGamingIsSignedIn()) mGameServicesHelper.beginUserInitiatedSignIn();
			}
			});
		}
							
	}


	/**
	 *  Disconnects the user from the current platform.
	 */
	public void socialGamingSignOut() {
		if(USE_GOOGLE_PLAY_GAME_SERVICES) {
			runOnUiThread(new Runnable() {
				@Override
				
				public void run() {
				if(socialGamingIsSignedIn()) mGameServicesHelper.signOut();
			}
			});
		}
	}



	//////////////////////////////////////
	///                                ///
	/// Leaderboards / Scores services ///
	///                                ///
	//////////////////////////////////////


	/**
	* Submit a new Score for an user to a leaderboard
	*
	* Parameters:
	*   - leaderboardId: leaderboard to submit to
	*   - score: score value to submit
	*/
	public void submitScore(final String leaderboardId, final int score) {
		// With GameCircle and no client yet, the score is dropped without notice. The callback
		// result is not acted on in either case.
		if(USE_AMAZON_GAMECIRCLE && agsClient != null)
		{
			LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
			AGResponseHandle<SubmitScoreResponse> handle = lbClient.submitScore(leaderboardId, score);
			handle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {

				public void onComplete(final SubmitScoreResponse result) {

					if (result.isError()) {
						// do what you want to do when an error is returned.
					} else {
						// No errors occured score was submitted.
					}
				}
			});
			
		}
		else if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
			// The Google submit is fire-and-forget. If the user is not signed in, an alert is
			// shown and nothing is sent.
			runOnUiThread(new Runnable() {
				@Override
				
				public void run() {
				if(socialGamingIsSignedIn()) {
					Log.d(TAG, "Submit score "+ score + " to "+ leaderboardId);

					Games.Leaderboards.submitScore(mGameServicesHelper.getApiClient(), leaderboardId, score);
				} else {
					String message = getResources().getString(R.string.fail_submit_score_leaderboard);
					displayAlert(message);
				}
			}
			});
		}
			
		
	}





	//////////////////////
	/// Achievements   ///
	////////////////////

	public void updateAchievement(final String achievementId, final float percentage) {
		
		// GameCircle accepts partial progress. Only a successful update is reported back to native
		// code through nativeAchievementReported.
		if(USE_AMAZON_GAMECIRCLE && agsClient != null)
		{
			AchievementsClient acClient = agsClient.getAchievementsClient();
			AGResponseHandle<UpdateProgressResponse> handle = acClient.updateProgress(achievementId, percentage);
			handle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {

				public void onComplete(final UpdateProgressResponse result) {

					if (result.isError()) {
						// do what you want to do when an error is returned.
					} else {
						NativeExtensions.nativeAchievementReported(achievementId, percentage);
					}
				}
			});
			
		}
		else if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
			// Google Play only supports unlocking a completed achievement
			if(percentage == 100.0f) {
			// Only exactly 100.0f unlocks; 99.9f sends nothing. The Google path never calls
			// nativeAchievementReported.
			runOnUiThread(new Runnable() {
				@Override
				
				public void run() {
				if(socialGamingIsSignedIn()){
					Log.d(TAG, "Try to unlock achievement "+ achievementId);

					Games.Achievements.unlock(mGameServicesHelper.getApiClient(), achievementId);
				}
				else {
					String message = getResources().getString(R.string.fail_unlock_achievement);
					displayAlert(message);
				}
			}
			});
			
			}
		}
		

	}

	/**
	 * Does nothing for either backend.
	 */
	public void resetAchievements() {
		
	}

	
	public void showLeaderboards() {
		
		if(USE_AMAZON_GAMECIRCLE)
		{
		    // If no client exists yet, initialization starts and nothing is shown, so the caller
		    // must call again after onServiceReady. If a client exists but the service is not
		    // initialized, the sign-in page opens instead.
		    if (AmazonGamesClient.isInitialized()) {
		    	LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		    	lbClient.showLeaderboardsOverlay();
		    }
		    else if (agsClient == null) {
		        AmazonGamesClient.initialize(this, agcCallback, myGameFeatures);
		    }
		    else {    
		        agsClient.showSignInPage();
		    }
			
		}
		else if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
		runOnUiThread(new Runnable() {
			
			public void run() {
				if(socialGamingIsSignedIn()) {
					// These request codes come back through onActivityResult above.
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGameServicesHelper.getApiClient()),GAME_SERVICES_REQUEST_LEADERBOARDS);
				}
				else {
					String message = getResources().getString(R.string.fail_show_leaderboards);
					displayAlert(message);
				}
			}
		});
		}
		
	}

	public void showLeaderboard(final String leaderboardId) {
		

		if(USE_AMAZON_GAMECIRCLE)
		{
		    if (AmazonGamesClient.isInitialized()) {
		    	LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		    	lbClient.showLeaderboardsOverlay(leaderboardId);
		    }
		    else if (agsClient == null) {
		        AmazonGamesClient.initialize(this, agcCallback, myGameFeatures);
		    }
		    else {    
		        agsClient.showSignInPage();
		    }
			
		}
		else if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
		runOnUiThread(new Runnable() {

			public void run() {
				if (socialGamingIsSignedIn()) {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGameServicesHelper.getApiClient(), leaderboardId),GAME_SERVICES_REQUEST_LEADERBOARD);
				}
				else {
					String message = getResources().getString(R.string.fail_show_leaderboard);
					displayAlert(message);
				}
			}
		});  
		}
		
	}

	

	public void showAchievements() {
		if(USE_AMAZON_GAMECIRCLE)
		{
		    if (AmazonGamesClient.isInitialized()) {
		    	AchievementsClient acClient  = agsClient.getAchievementsClient();
		    	acClient.showAchievementsOverlay();
		    }
		    else if (agsClient == null) {
		        AmazonGamesClient.initialize(this, agcCallback, myGameFeatures);
		    }
		    else {    
		        agsClient.showSignInPage();
		    }
			
		}
		else if(USE_GOOGLE_PLAY_GAME_SERVICES)
		{
		runOnUiThread(new Runnable() {

			public void run() {
				if (socialGamingIsSignedIn()) {
					startActivityForResult(Games.Achievements.getAchievementsIntent(mGameServicesHelper.getApiClient()),GAME_SERVICES_REQUEST_ACHIEVEMENTS);
				}
				else {
					String message = getResources().getString(R.string.fail_show_achievements);
					displayAlert(message);
				}
			}
		});  
		}
		
	}



	    
	     /////////////////////
	    ///                ///
	   /// Amazon GC      ///                 
	  ///                ///
	 /////////////////////
	 
	// Declares AmazonGamesClient and local features.
    AmazonGamesClient agsClient = null;
    /**
     * Features requested from GameCircle on every initialize call: achievements and leaderboards
     * only.
     */
    EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(
            AmazonGamesFeature.Achievements, 
            AmazonGamesFeature.Leaderboards         
        );


    // Initializes Amazon Game Service status callback.
    AmazonGamesCallback agcCallback = new AmazonGamesCallback() {

        // Only logs the status; agsClient is left unchanged.
        public void onServiceNotReady(AmazonGamesStatus status) {
            if(status == AmazonGamesStatus.CANNOT_INITIALIZE){
                Log.w("GameServicesHelper","GameCircle: Cannot Initialize");
            }
            else if(status == AmazonGamesStatus.INITIALIZING){
                Log.w("GameServicesHelper","GameCircle: Initializing");
            }
            else if(status == AmazonGamesStatus.NOT_AUTHENTICATED){
                Log.w("GameServicesHelper","GameCircle: Authenticated");
            }
            else if(status == AmazonGamesStatus.NOT_AUTHORIZED){
                Log.w("GameServicesHelper","GameCircle: Authorized");
            }
            else if(status == AmazonGamesStatus.SERVICE_CONNECTED){
                Log.w("GameServicesHelper","GameCircle: Service Connected");
            }
        }

        
        // This is the only place agsClient is set. Every GameCircle branch above tests it or the
        // initialized state.
        public void onServiceReady(AmazonGamesClient amazonGamesClient) {
            agsClient = amazonGamesClient;
        }
    };
	    

}
