/*
 * Signs the player in to Google Play Game Services through one GoogleApiClient and reports each
 * result to a listener. setup must run before onStart, beginUserInitiatedSignIn, signOut or
 * onActivityResult, because only setup builds mApiClient and those methods call it without a null
 * check. A failed connect from onStart is reported as a failure. A failed connect from
 * beginUserInitiatedSignIn that has a resolution starts that resolution under RC_RESOLVE. The
 * activity must then pass its results to onActivityResult, so that a RESULT_OK answer connects
 * again.
 */
package com.lanrivio.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Google Play Game Services: connects on start, and on a sign-in the user
 * asked for, starts the resolution of a failed connection and connects again once it is resolved.
 */
public class GameServicesHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameServicesHelperListener {
        void onGameServicesSignInSucceeded();

        void onGameServicesSignInFailed();
    }

    private static final String TAG = "GameServicesHelper";
    /** Request code of the sign-in resolution, apart from the activity's 10000-10002. */
    static final int RC_RESOLVE = 9001;

    private Activity mActivity;
    /**
     * Bit mask of clients. setup only tests the ExtensionsActivity.GAME_SERVICES_CLIENT_GAMES bit,
     * and without that bit Games.API is not added.
     */
    private final int mRequestedClients;
    private GoogleApiClient mApiClient = null;
    private GameServicesHelperListener mListener = null;
    private boolean mDebugLog = false;
    /**
     * Set by beginUserInitiatedSignIn and cleared by whichever connection callback comes next. It
     * decides whether a failure's resolution is started.
     */
    private boolean mUserInitiatedSignIn = false;

    public GameServicesHelper(Activity activity, int requestedClients) {
        mActivity = activity;
        mRequestedClients = requestedClients;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameServicesHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mRequestedClients & ExtensionsActivity.GAME_SERVICES_CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mApiClient = builder.build();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void onStart(Activity activity) {
        // Keeps the activity current, so that a later resolution starts from the instance that is
        // on screen.
        mActivity = activity;
        debugLog("onStart: connecting");
        mApiClient.connect();
    }

    public boolean isSignedIn() {
        // The null check lets callers ask before setup, which then gives false.
        return mApiClient != null && mApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        mUserInitiatedSignIn = true;
        mApiClient.connect();
    }

    public void signOut() {
        debugLog("signOut");
        // Signs out, then disconnects. Neither step calls the listener.
        Games.signOut(mApiClient);
        mApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Results under any other request code, such as the activity's own 10000-10002 screens,
        // are left alone.
        if (requestCode != RC_RESOLVE) {
            return;
        }
        debugLog("onActivityResult: resolution answered " + responseCode);
        if (responseCode == Activity.RESULT_OK) {
            mApiClient.connect();
        } else {
            mListener.onGameServicesSignInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        mUserInitiatedSignIn = false;
        mListener.onGameServicesSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: " + result.getErrorCode());
        // The flag is read and cleared before branching, so only the first failure after a user
        // sign-in can start a resolution. With no account, SIGN_IN_REQUIRED plus a pick intent
        // starts the resolution, while the same failure after onStart goes to the listener.
        boolean resolve = mUserInitiatedSignIn && result.hasResolution();
        mUserInitiatedSignIn = false;
        if (resolve) {
            result.startResolutionForResult(mActivity, RC_RESOLVE);
        } else {
            mListener.onGameServicesSignInFailed();
        }
    }

    private void debugLog(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
