// Stand-in for the Google Mobile Ads SDK (not served here); only the members this project calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded ad, loaded and shown as FullScreenAdStandIn says; show also hands the reward (1 "reward") to the
 * listener just before the ad is dismissed.
 */
public final class RewardedAd extends FullScreenAdStandIn {
    /**
     * Fixed for every ad; in the SDK amount and type come from the ad unit's settings.
     */
    private final RewardItem rewardItem = new RewardItem(1, "reward");

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        load(adUnitId, RewardedAd::new, loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        show(activity, () -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(rewardItem);
            }
        });
    }
}
