// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * A loaded native ad. Its first binding to a NativeAdView reports one impression to the loader's
 * AdListener and one paid event; a click on a registered asset view reports onAdClicked.
 */
public final class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionReported;

    /**
     * The SDK's NativeAd is abstract and only its AdLoader makes one; here any code builds an ad
     * from fixed assets and the loader's listener.
     */
    public NativeAd(String headline, String body, String callToAction, Image icon,
            MediaContent mediaContent, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Runs on binding, not when the ad becomes visible, which is when the SDK counts an
     * impression.
     */
    void reportImpression() {
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                // Precision type 3 is "precise"; every shown ad earns 10,000 micros (0.01 USD).
                onPaidEventListener.onPaidEvent(new AdValue(3, "USD", 10_000L));
            }
        });
    }

    void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An image asset of the ad, such as its icon. */
    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
