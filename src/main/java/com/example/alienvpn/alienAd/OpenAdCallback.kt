/*
 * Reacts to one full-screen ad request for a place, stepping through the wrapper's innerAdList by
 * index until a source fills. A fill is reported to Adjust and cached in fullPool. For the start
 * place, either a fill or the final failure adds the start tag to jumpTag and posts it, so
 * whatever waits on that tag proceeds with or without an ad. Closing an ad runs the shared
 * closeAdCallBack.
 */
package com.example.alienvpn.alienAd

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.example.alienvpn.alienAd.AlienAdManager.TAG
import com.example.alienvpn.alienAd.AlienAdManager.adFillCode
import com.example.alienvpn.alienAd.AlienAdManager.adRevenue
import com.example.alienvpn.alienAd.AlienAdManager.adSite
import com.example.alienvpn.alienAd.AlienAdManager.adTapCode
import com.example.alienvpn.alienAd.AlienAdManager.adUnit
import com.example.alienvpn.alienAd.AlienAdManager.closeAdCallBack
import com.example.alienvpn.alienAd.AlienAdManager.fullPool
import com.example.alienvpn.alienAd.AlienAdManager.jumpLiveData
import com.example.alienvpn.alienAd.AlienAdManager.jumpTag
import com.example.alienvpn.alienAd.AlienAdManager.loadAdByPlace
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienAdCallBack

class OpenAdCallback(private val alienAdWrapper: AlienAdWrapper, private val place: String, private val index: Int) : AlienAdCallBack {
    override fun onLoadSuccess(ad: Any) {
        val adjustEvent = AdjustEvent(adFillCode)
        adjustEvent.addCallbackParameter(adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(adRevenue, "admob")
        adjustEvent.addCallbackParameter(adSite, place)
        Adjust.trackEvent(adjustEvent)

        alienAdWrapper.setAlienAd(ad)
        fullPool.add(alienAdWrapper)
        Log.i(TAG, "$place 请求成功 大屏广告缓存池里数量:${fullPool.size}, 权重:${alienAdWrapper.weight}, index:${index}, hashCode:${ad.hashCode()}, vpn:${alienAdWrapper.isVpn}")
        // The tag is posted only when newly added, so a second fill does not notify observers
        // again.
        if (place == "start" && !jumpTag.contains("start")) {
            jumpTag.add("start")
            jumpLiveData.postValue(jumpTag)
        }
    }

    override fun onLoadFail(code: String, msg: String) {
        Log.i(TAG, "$place 请求失败 code:$code,msg:$msg,权重:${alienAdWrapper.weight} ,index:${index} ")
        alienAdWrapper.adLoading = false
        // Stops after the last innerAdList entry: index must be at least size - 1, so for size 2,
        // index 1 ends the chain.
        if (index > alienAdWrapper.innerAdList.size - 2) {
            //调用是否重置标识
            alienAdWrapper.adRequest = false
            if (place == "start" && !jumpTag.contains("start")) {
                jumpTag.add("start")
                jumpLiveData.postValue(jumpTag)
            }
            return
        }
        val newIndex = index + 1
        // Retries always pass show as false; full-screen ads are only cached here, never handed
        // out on load.
        loadAdByPlace(alienAdWrapper, place, false, newIndex)
    }

    override fun onShow() {
        Log.i(TAG, "$place 展示成功 id:${alienAdWrapper.id}, 权重:${alienAdWrapper.weight}, vpn:${alienAdWrapper.isVpn}, hashCode:${alienAdWrapper.alienAd.hashCode()}")
    }

    override fun onClick() {
        // Clicks here are only reported, not counted against navMax.
        val adjustEvent = AdjustEvent(adTapCode)
        adjustEvent.addCallbackParameter(adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(adRevenue, "admob")
        adjustEvent.addCallbackParameter(adSite, place)
        Adjust.trackEvent(adjustEvent)
    }

    override fun onClose() {
        Log.i(TAG, "$place 广告关闭")
        closeAdCallBack?.invoke()
    }
}
