package com.lanrivio.extensions;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner ad at the bottom of the activity's screen, the larger size on tablets, and
 * follows the activity's resume, pause and destroy.
 */
public class AdHelper {

    private final AdView mAdView;

    public AdHelper(Activity activity, boolean isTablet) {
        mAdView = new AdView(activity);
        mAdView.setAdSize(isTablet ? AdSize.LEADERBOARD : AdSize.BANNER);
        activity.addContentView(mAdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void onResume() {
        mAdView.resume();
    }

    public void onPause() {
        mAdView.pause();
    }

    public void onDestroy() {
        mAdView.destroy();
    }
}
