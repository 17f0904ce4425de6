// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

/** Events of a full-screen ad (app open, interstitial, rewarded) once show is called. */
public abstract class FullScreenContentCallback {
    /**
     * Lacks the SDK's onAdImpression and onAdClicked.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
