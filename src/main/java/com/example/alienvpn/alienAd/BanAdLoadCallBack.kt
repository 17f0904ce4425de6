/*
 * Handles load results for small-screen ads at one place and one position in the wrapper's inner
 * ad list. On success it stores the loaded ad in the wrapper and adds the wrapper to
 * AlienAdManager.smallPool. If a request or show is pending and the app is in the foreground, the
 * wrapper then goes to the place's registered small-ad callback and leaves the pool. A failure
 * retries the next index through AlienAdManager.loadAdByPlace until the list runs out. For "nav",
 * a background or non-pending success, or a final failure, adds "nav" to jumpTag once and posts
 * it.
 */
package com.example.alienvpn.alienAd

import android.util.Log
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienAdCallBack
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks

class BanAdLoadCallBack(
    private val alienAdWrapper: AlienAdWrapper,
    private val place: String,
    private val index: Int,
    private val show: Boolean
) : AlienAdCallBack {

    override fun onLoadSuccess(alienAd: Any) {
        alienAdWrapper.setAlienAd(alienAd)
        AlienAdManager.smallPool.add(alienAdWrapper)
        Log.i(AlienAdManager.TAG, "$place 请求成功 小屏广告缓存池里数量:${AlienAdManager.smallPool.size}, 权重:${alienAdWrapper.weight}, index:${index}, hashCode:${alienAd.hashCode()}, vpn:${alienAdWrapper.isVpn}")
        // A pending request or the show flag means the ad should be handed out now, not only
        // cached.
        if (alienAdWrapper.adRequest || show) {
            // In the background the ad stays pooled, and only the nav tag is signalled.
            if (AlienLifecycleCallbacks.isBackground) {
                if (place == "nav") {
                    if (!AlienAdManager.jumpTag.contains("nav")) {
                        AlienAdManager.jumpTag.add("nav")
                        AlienAdManager.jumpLiveData.postValue(AlienAdManager.jumpTag)
                    }
                }
                return
            }

            alienAdWrapper.adRequest = false
            val smallCallBack = AlienAdManager.alienSmallBackMap[place]
            if (smallCallBack != null) {
                smallCallBack.getAlienSmallAd(alienAdWrapper)
                // The wrapper leaves the pool only when a callback took it; with no callback for
                // the place it stays cached, with adRequest already false.
                AlienAdManager.smallPool.remove(alienAdWrapper)
            }
        }else{
            if (place == "nav") {
                if (!AlienAdManager.jumpTag.contains("nav")) {
                    AlienAdManager.jumpTag.add("nav")
                    AlienAdManager.jumpLiveData.postValue(AlienAdManager.jumpTag)
                }
            }
        }
    }

    override fun onLoadFail(code: String, msg: String) {
        Log.i(AlienAdManager.TAG, "$place 请求失败 code:$code,msg:$msg,权重:${alienAdWrapper.weight} ,index:${index} ")
        alienAdWrapper.adLoading = false
        // The last valid index is innerAdList.size - 1: with 3 inner ads, a failure at index 2 (2
        // > 1) ends the chain, while index 0 or 1 retries with index + 1.
        if (index > alienAdWrapper.innerAdList.size - 2) {
            alienAdWrapper.adRequest = false

            if(place == "nav"){

                if(!AlienAdManager.jumpTag.contains("nav")){
                    AlienAdManager.jumpTag.add("nav")
                    AlienAdManager.jumpLiveData.postValue(AlienAdManager.jumpTag)
                }
            }

           return
        }

        // The retry keeps the same show flag, so a pending display survives the fallback to the
        // next entry.
        AlienAdManager.loadAdByPlace(alienAdWrapper, place, show, index + 1)
    }

    override fun onShow() {
        Log.i(AlienAdManager.TAG, "$place 展示成功 id:${alienAdWrapper.id}, 权重:${alienAdWrapper.weight}, vpn:${alienAdWrapper.isVpn}, hashCode:${alienAdWrapper.alienAd.hashCode()}")
    }

    override fun onClick() {
    }

    override fun onClose() {
    }
}
