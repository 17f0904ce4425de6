/*
 * Switches to the main dispatcher and starts a wrapper's load with the AlienAdManager loader that
 * matches its type. Only the "ban" and "nav" loaders receive isShow.
 */
package com.example.alienvpn.alienAd

import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAdByPlaceOnMain(alienAdWrapper: AlienAdWrapper, place: String, index: Int, isShow: Boolean) {
    withContext(Dispatchers.Main) {
        // Type strings must match exactly; an unknown or misspelled type falls through to the
        // empty branch and nothing loads.
        when (alienAdWrapper.type) {
            "int" -> {
                AlienAdManager.loadIntAd(alienAdWrapper, place, index)
            }
            "reward" -> {
                AlienAdManager.loadRewardAd(alienAdWrapper, place, index)
            }
            "start" -> {
                AlienAdManager.loadOpenAd(alienAdWrapper, place, index)
            }
            "ban" -> {
                AlienAdManager.loadBanAd(alienAdWrapper, isShow, place, index)
            }
            "nav" -> {
                AlienAdManager.loadNavAd(alienAdWrapper, isShow, place, index)
            }
            else -> {}
        }
    }

}
