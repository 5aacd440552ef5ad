// Stand-in for Google Play services (not served here), a sign-in service that is not rebuilt:
// the client signs in when the device has a Google account and otherwise fails with
// SIGN_IN_REQUIRED and an intent to pick an account. Answers come on the main thread.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public static final String ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        /** Every service is served alike here. */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder config;
    private boolean connected = false;

    private GoogleApiClient(Builder config) {
        this.config = config;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccountManager accounts = AccountManager.get(config.context.getApplicationContext());
            if (accounts.getAccountsByType(ACCOUNT_TYPE).length > 0) {
                connected = true;
                config.callbacks.onConnected(null);
            } else {
                Intent pick = AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE},
                        null, null, null, null);
                config.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, pick));
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
