// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The activity a full-screen ad is shown in, over the app's screen. Once up it reports the ad shown and closes
 * (the user closes the ad at once); the ad is reported dismissed as it closes, before the app's screen resumes.
 */
public final class AdActivity extends Activity {
    static FullScreenAdStandIn starting;
    private FullScreenAdStandIn ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = starting;
        starting = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null && !isFinishing()) {
                ad.onShown();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing: the ad is dismissed before the app's screen below resumes.
        if (isFinishing() && ad != null) {
            FullScreenAdStandIn shownAd = ad;
            ad = null;
            shownAd.onDismissed();
        }
    }
}
