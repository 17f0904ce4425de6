/*
 * Loads native ads and renders them into a container. loadAd hands each loaded NativeAd to
 * onLoadSuccess and forwards failures, clicks and impressions. A caller later passes that ad, a
 * Context and a target ViewGroup to fillAlienNav, which inflates the ad layout, fills the slots
 * the ad provides and swaps the result into the container.
 */
package com.example.alienvpn.alienAd.ad

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.extension.invisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AlienNav : AlienBaseAd() {
    override fun loadAd(adId: String) {

        val builder = AdLoader.Builder(AlienApplication.context, adId)
        // Success is reported here, not in the AdListener, and the NativeAd object itself is what
        // onLoadSuccess receives.
        builder.forNativeAd {
            alienAdCallBack.onLoadSuccess(it)
        }
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                alienAdCallBack.onLoadFail(adError.code.toString(), adError.message)

            }

            override fun onAdClicked() {
                super.onAdClicked()
                alienAdCallBack.onClick()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                alienAdCallBack.onShow()

            }
        })

        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


    companion object {

        /**
         * Each slot is filled only when the ad supplies a value, and a missing headline, body,
         * icon or call to action, or null media content, leaves that view hidden through
         * invisible. For example, an ad with a headline but no body shows the title while the body
         * view stays hidden.
         */
        fun fillAlienNav(context: Context, viewGroup: ViewGroup, nativeAd: NativeAd) {
            // Any exception, such as a missing view id or an inflation error, is swallowed. The
            // container is only changed in the last two steps, so a failure before them leaves its
            // old content in place.
            try {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The layout is inflated with a null parent because it is added to viewGroup by
                // hand at the end.
                @SuppressLint("InflateParams")
                val nativeLayout = inflater.inflate(R.layout.layout_ad, null) as NativeAdView
                val headline = nativeLayout.findViewById<TextView>(R.id.alien_title)
                val icon = nativeLayout.findViewById<ImageView>(R.id.alien_icon)
                val explain = nativeLayout.findViewById<TextView>(R.id.alien_content)
                val button = nativeLayout.findViewById<TextView>(R.id.install_tv)
                // The media view must be assigned on the NativeAdView itself, and the null-media
                // check further down reads it back from there.
                nativeLayout.mediaView = nativeLayout.findViewById<MediaView>(R.id.alien_media_view)
                val headlineStr = nativeAd.headline
                // isNullOrEmpty treats both a null headline and an empty one as absent, and the
                // body and call-to-action checks work the same way.
                if (headlineStr.isNullOrEmpty()) {
                    headline.invisible()
                } else {
                    headline.text = nativeAd.headline
                }
                val explainStr = nativeAd.body
                if (explainStr.isNullOrEmpty()) {
                    explain.invisible()
                } else {
                    explain.text = nativeAd.body
                }
                val iconStr = nativeAd.icon
                // The icon is a holder object, and only its drawable is put into the ImageView.
                if (iconStr == null) {
                    icon.invisible()
                } else {
                    icon.setImageDrawable(iconStr.drawable)
                }
                val btnStr = nativeAd.callToAction
                if (btnStr.isNullOrEmpty()) {
                    button.invisible()
                } else {
                    button.text = nativeAd.callToAction
                }
                if (nativeAd.mediaContent == null) {
                    nativeLayout.mediaView!!.invisible()
                }
                // These views are registered before setNativeAd, which binds the ad to the views
                // already assigned so the SDK can attribute clicks and impressions to them.
                nativeLayout.headlineView = headline
                nativeLayout.bodyView = explain
                nativeLayout.iconView = icon
                nativeLayout.callToActionView = button
                nativeLayout.setNativeAd(nativeAd)
                // Any earlier ad in the container is replaced, so calling again with a new ad
                // swaps content rather than stacking it.
                viewGroup.removeAllViews()
                viewGroup.addView(nativeLayout)
            } catch (_: Exception) {
            }
        }
    }
}
