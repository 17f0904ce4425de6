/*
 * Loads an interstitial from the Google Mobile Ads SDK and forwards its lifecycle to
 * alienAdCallBack. On success the full-screen handlers are attached before the ad is passed on, so
 * the caller only has to show it. Load errors become onLoadFail, with the numeric code as text.
 */
package com.example.alienvpn.alienAd.ad

import android.util.Log
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AlienInt : AlienBaseAd() {

    /**
     * 设置全屏回调
     */
    private fun setFullCallBack(interstitial: InterstitialAd) {
        // The handlers report back through the same alienAdCallBack that was set for the load, so
        // that callback must still be assigned when the ad is shown.
        interstitial.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                alienAdCallBack.onClose()

            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                alienAdCallBack.onShow()

            }


            // This takes the same path as a dismissal, so the caller's close handling runs even
            // though nothing appeared on screen.
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)

                Log.i(AlienAdManager.TAG, "插页展示失败 和关闭插页一样的处理 hashCode:${interstitial.hashCode()}")
            alienAdCallBack.onClose()
            }

        }
    }

    override fun loadAd(adId: String) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(AlienApplication.context,
            adId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(p0: LoadAdError) {

                    alienAdCallBack.onLoadFail(p0.code.toString(), p0.message)


                }

                override fun onAdLoaded(interstitial: InterstitialAd) {
                    // The handlers are attached before onLoadSuccess, so showing the ad straight
                    // from the success handler still reports onShow and onClose.
                    setFullCallBack(interstitial)
                    alienAdCallBack.onLoadSuccess(interstitial)
                }
            })
    }
}
