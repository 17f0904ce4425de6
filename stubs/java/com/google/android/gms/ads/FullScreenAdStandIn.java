// Stand-in for the Google Mobile Ads SDK (not served here): what its full-screen ads (app open, interstitial,
// rewarded) share in this stand-in.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * load succeeds for a non-empty ad unit id and fails with code 1 for an empty one. show reports shown (with one
 * paid event) and then dismissed; a second show fails with code 1. Every callback is posted on the main looper.
 */
public abstract class FullScreenAdStandIn {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected static <T> void load(String adUnitId, Supplier<T> ad, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Missing ad unit ID."));
            } else {
                loaded.accept(ad.get());
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** Shows the ad; beforeDismiss (may be null) runs just before it is dismissed. */
    protected void show(Runnable beforeDismiss) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (shown) {
            mainHandler.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        mainHandler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            if (onPaidEventListener != null) {
                // Precision type 3 is "precise"; every shown ad earns 10,000 micros (0.01 USD).
                onPaidEventListener.onPaidEvent(new AdValue(3, "USD", 10_000L));
            }
        });
        mainHandler.post(() -> {
            if (beforeDismiss != null) beforeDismiss.run();
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
