/*
 * Single-method callback through which an AlienAdWrapper is handed to the implementer.
 */
package com.example.alienvpn.alienAd.callback

import com.example.alienvpn.alienAd.ad.AlienAdWrapper

interface AlienSmallBack {
    fun getAlienSmallAd(ad: AlienAdWrapper)
}
