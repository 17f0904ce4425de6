// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

/** Events of a banner or native ad; override the ones you need. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
