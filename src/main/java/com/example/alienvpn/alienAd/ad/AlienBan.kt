/*
 * Loads a standard-size banner from the Google Mobile Ads SDK and reports the result through
 * alienAdCallBack, which must be assigned before loadAd runs. On success the AdView itself goes to
 * onLoadSuccess, so the caller decides where to attach it. On failure onLoadFail receives the SDK
 * error code as text, along with its message.
 */
package com.example.alienvpn.alienAd.ad

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.callback.AlienAdCallBack
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AlienBan : AlienBaseAd() {
    override fun loadAd(adId: String) {
        // Each call creates its own AdView on the application context rather than an activity, so
        // every loadAd yields an independent banner.
        val alienAdView = AdView(AlienApplication.context)
        alienAdView.setAdSize(AdSize.BANNER)
        alienAdView.adUnitId = adId
        alienAdView.adListener = (object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                alienAdCallBack.onLoadFail(p0.code.toString(), p0.message)

            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                alienAdCallBack.onLoadSuccess(alienAdView)
                // Once delivered, further banner events go to a no-op callback
                alienAdCallBack = object : AlienAdCallBack {
                    override fun onLoadFail(code: String, msg: String) {

                    }

                    override fun onLoadSuccess(ad: Any) {

                    }

                    override fun onShow() {

                    }

                    override fun onClose() {

                    }

                    override fun onClick() {

                    }
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()

                alienAdCallBack.onShow()

            }
        })
        // Starts the request, and every result arrives later through the listener above.
        alienAdView.loadAd(AdRequest.Builder().build())
    }
}
