/*
 * Called as a suspend function, it pauses 500 ms before touching jumpTag, and posts the set to
 * jumpLiveData only after the main-thread loads are started.
 */
package com.example.alienvpn.alienAd

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager.fullPool
import com.example.alienvpn.alienAd.AlienAdManager.jumpLiveData
import com.example.alienvpn.alienAd.AlienAdManager.jumpTag
import com.example.alienvpn.alienAd.AlienAdManager.loadAllPlaceAd
import com.example.alienvpn.alienAd.AlienAdManager.smallPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Rebuilds the jump tags from the cached ads, then preloads ads on the main thread.
suspend fun nowCheckAdPool() {
    delay(500)
    jumpTag.clear()
    if (fullPool.any { it.place == "start" }) {
        jumpTag.add("start")
    }
    if (smallPool.any { it.place == "nav" }) {
        jumpTag.add("nav")
    }
    withContext(Dispatchers.Main) {
        // Nature users get only the start ad loaded, and the nav tag is set without any nav ad, so
        // the nav step is never waited on.
        if (AlienApplication.isNatureUser) {
            loadAllPlaceAd("start")
            jumpTag.add("nav")
        } else {
            loadAllPlaceAd("start", "nav", "finish", "reward")
        }
    }
    jumpLiveData.postValue(jumpTag)
}
