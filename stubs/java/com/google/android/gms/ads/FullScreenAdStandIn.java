// Stand-in for the Google Mobile Ads SDK (not served here): what its full-screen ads (app open, interstitial,
// rewarded) share in this stand-in.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * load succeeds (after LOAD_MILLIS) for a non-empty ad unit id and fails with code 1 for an empty one. show reports shown (with one
 * paid event) once its AdActivity is up, and dismissed once that activity is gone; a second show fails with code 1.
 * Every callback runs on the main looper.
 */
public abstract class FullScreenAdStandIn {
    private static final long LOAD_MILLIS = 100;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;
    private Runnable beforeDismiss;

    /**
     * Context and request are not used, so only the ad unit id decides the result and every
     * non-empty id fills; the SDK can also fail with no fill or network errors.
     */
    protected static <T> void load(String adUnitId, Supplier<T> ad, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        // A load is a network round trip: its result comes a little later (after an ad shown meanwhile is up).
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Missing ad unit ID."));
            } else {
                loaded.accept(ad.get());
            }
        }, LOAD_MILLIS);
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

    /**
     * Shows the ad in an AdActivity started over activity; beforeDismiss (may be null) runs just before the ad is
     * dismissed.
     */
    protected void show(Activity activity, Runnable beforeDismiss) {
        if (shown) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        AdActivity.starting = this;
        this.beforeDismiss = beforeDismiss;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    /** AdActivity is up: the ad is shown and earns its paid event. */
    void onShown() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        if (onPaidEventListener != null) {
            // Precision type 3 is "precise"; every shown ad earns 10,000 micros (0.01 USD).
            onPaidEventListener.onPaidEvent(new AdValue(3, "USD", 10_000L));
        }
    }

    /** AdActivity is gone and the app's screen is back. */
    void onDismissed() {
        if (beforeDismiss != null) beforeDismiss.run();
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
