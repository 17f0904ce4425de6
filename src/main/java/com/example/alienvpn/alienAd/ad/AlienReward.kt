/*
 * Loads a rewarded ad and routes its full-screen events to alienAdCallBack, following the same
 * steps as the interstitial loader. On success setFullCallBack attaches the handlers before
 * onLoadSuccess receives the ad, and load failures go to onLoadFail with the code as text. Only
 * show and close are reported through alienAdCallBack here, with no reward event.
 */
package com.example.alienvpn.alienAd.ad

import android.util.Log
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AlienReward : AlienBaseAd() {
    /**
     * The handlers stay attached to this RewardedAd. A show failure is treated as a close, so the
     * caller's end-of-ad path still runs.
     */
    private fun setFullCallBack(rewardedInterstitialAd: RewardedAd) {
        rewardedInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                alienAdCallBack.onClose()

            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                alienAdCallBack.onShow()

            }

            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)

                Log.i(AlienAdManager.TAG, "展示失败 和关闭插页一样的处理 hashCode:${rewardedInterstitialAd.hashCode()}")
                alienAdCallBack.onClose()

            }

        }
    }

    override fun loadAd(adId: String) {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(AlienApplication.context,
            adId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedInterstitialAd: RewardedAd) {
                    // The handlers are attached first, so a show started from inside onLoadSuccess
                    // is already tracked.
                    setFullCallBack(rewardedInterstitialAd)
                    alienAdCallBack.onLoadSuccess(rewardedInterstitialAd)

                }

                // The code and message come straight from the SDK error, and the code is turned
                // into text so that every ad type shares one onLoadFail signature.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    alienAdCallBack.onLoadFail(loadAdError.code.toString(), loadAdError.message)
                }
            })
    }
}
