/*
 * Loads an app-open ad and wires its full-screen events to alienAdCallBack. On success
 * setFullScreenCallBack attaches the show, dismiss and show-failure handlers before the ad goes to
 * onLoadSuccess, so the caller can show it at once. Load errors reach onLoadFail with the code as
 * text.
 */
package com.example.alienvpn.alienAd.ad

import android.util.Log
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AlienOpen : AlienBaseAd() {
    /**
     * A failed show is routed to onClose just like a dismissal, so whoever waits for the ad to
     * finish is released in both cases.
     */
    private fun setFullScreenCallBack(appOpen: AppOpenAd) {
        appOpen.fullScreenContentCallback = object : FullScreenContentCallback() {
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
                Log.i(AlienAdManager.TAG, "开屏展示失败 和关闭一样的处理 hashCode:${appOpen.hashCode()}")
                alienAdCallBack.onClose()
            }

        }
    }
    override fun loadAd(adId: String) {

        // This uses the Ad Manager request builder, unlike the plain AdRequest used by the other
        // ad types, and AppOpenAd.load accepts it.
        val request = AdManagerAdRequest.Builder().build()
        // The orientation is fixed to portrait for every load.
        AppOpenAd.load(
            AlienApplication.context, adId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {

                // The handlers must be set before the ad is passed on, so an immediate show still
                // reports onShow and onClose.
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    setFullScreenCallBack(ad)
                    alienAdCallBack.onLoadSuccess(ad)

                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                    alienAdCallBack.onLoadFail(loadAdError.code.toString(), loadAdError.message)
                }
            })
    }
}
