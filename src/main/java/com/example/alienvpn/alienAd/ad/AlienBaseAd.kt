/*
 * Shared base for ad loaders: set alienAdCallBack before calling loadAd.
 */
package com.example.alienvpn.alienAd.ad

import com.example.alienvpn.alienAd.callback.AlienAdCallBack

abstract class AlienBaseAd {
    lateinit var alienAdCallBack: AlienAdCallBack
    abstract fun loadAd(adId: String)
}
