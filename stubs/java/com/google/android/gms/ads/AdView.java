// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner. loadAd succeeds for a non-empty ad unit id and fails with code 1 for an empty one;
 * both are reported on the main looper. A loaded banner reports one impression, with its paid
 * event, once it is attached to a window.
 */
public final class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean impressionReported;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * The request is ignored and no network call is made, and an unset ad size or ad unit id is
     * not checked; the SDK throws IllegalStateException when either is missing before loadAd.
     */
    public void loadAd(AdRequest adRequest) {
        boolean missingUnit = adUnitId == null || adUnitId.isEmpty();
        mainHandler.post(() -> {
            if (missingUnit) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(1, "Missing ad unit ID."));
                }
                return;
            }
            loaded = true;
            impressionReported = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (!loaded || impressionReported || !isAttachedToWindow()) {
            return;
        }
        impressionReported = true;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                // Precision type 3 is "precise"; every shown ad earns 10,000 micros (0.01 USD).
                onPaidEventListener.onPaidEvent(new AdValue(3, "USD", 10_000L));
            }
        });
    }
}
