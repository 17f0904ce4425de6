/*
 * Handles load, show, click and close events for full-screen ads at one place and one position in
 * the wrapper's inner ad list. A successful load reports a fill event to Adjust, stores the ad,
 * adds the wrapper to AlienAdManager.fullPool, and completes the one-shot fullFinish callback with
 * true. A failed load retries the next index through AlienAdManager.loadAdByPlace, and only after
 * the last entry fails does it complete fullFinish with false. In both final outcomes, "start"
 * adds its tag to jumpTag once and posts it, and "finish" adds its tag to delayTag.
 */
package com.example.alienvpn.alienAd

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienAdCallBack

class IntAdLoadCallBack(
    private val alienAdWrapper: AlienAdWrapper,
    private val place: String,
    private val index: Int
) : AlienAdCallBack {
    override fun onLoadSuccess(ad: Any) {

        // The fill event carries the ad unit id, "admob" under the revenue key, and the place.
        val adjustEvent = AdjustEvent(AlienAdManager.adFillCode)
        adjustEvent.addCallbackParameter(AlienAdManager.adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(AlienAdManager.adRevenue, "admob")
        adjustEvent.addCallbackParameter(AlienAdManager.adSite, place)
        Adjust.trackEvent(adjustEvent)

        alienAdWrapper.setAlienAd(ad)
        AlienAdManager.fullPool.add(alienAdWrapper)

        Log.i(AlienAdManager.TAG, "$place 请求成功 大屏广告缓存池里数量:${AlienAdManager.fullPool.size}, 权重:${alienAdWrapper.weight}, index:${index}, hashCode:${ad.hashCode()}, vpn:${alienAdWrapper.isVpn}")

        // Nulling right after the call means each assigned fullFinish runs at most once.
        AlienAdManager.fullFinish?.invoke(true)
        AlienAdManager.fullFinish = null

        if (place == "start") {

            if (!AlienAdManager.jumpTag.contains("start")) {
                AlienAdManager.jumpTag.add("start")
                AlienAdManager.jumpLiveData.postValue(AlienAdManager.jumpTag)
            }
        }

        if (place == "finish") {
            if (!AlienAdManager.delayTag.contains("finish")) {
                AlienAdManager.delayTag.add("finish")
            }
        }

    }

    override fun onLoadFail(code: String, msg: String) {
        Log.i(AlienAdManager.TAG, "$place 请求失败 code:$code,msg:$msg,权重:${alienAdWrapper.weight} ,index:${index} ")
        alienAdWrapper.adLoading = false
        // With 2 inner ads, a failure at index 0 retries with index 1, and a failure at index 1 (1
        // > 0) ends the chain.
        if (index > alienAdWrapper.innerAdList.size - 2) {
            alienAdWrapper.adRequest = false
            AlienAdManager.fullFinish?.invoke(false)
            AlienAdManager.fullFinish = null

            if (place == "start") {

                if (!AlienAdManager.jumpTag.contains("start")) {
                    AlienAdManager.jumpTag.add("start")
                    AlienAdManager.jumpLiveData.postValue(AlienAdManager.jumpTag)
                }
            }

            if (place == "finish") {
                if (!AlienAdManager.delayTag.contains("finish")) {
                    AlienAdManager.delayTag.add("finish")
                }
            }

            return
        }

        // Retries always pass false for show, unlike the small-ad callback, which forwards its
        // flag.
        AlienAdManager.loadAdByPlace(alienAdWrapper, place, false, index + 1)
    }

    override fun onShow() {
        Log.i(AlienAdManager.TAG, "$place 展示成功 id:${alienAdWrapper.id}, 权重:${alienAdWrapper.weight}, vpn:${alienAdWrapper.isVpn}, hashCode:${alienAdWrapper.alienAd.hashCode()}")
        // Once the ad shows, any fullFinish still pending is dropped without being called.
        AlienAdManager.fullFinish = null
    }

    override fun onClick() {
        // The tap event uses the same three parameters as the fill event.
        val adjustEvent = AdjustEvent(AlienAdManager.adTapCode)
        adjustEvent.addCallbackParameter(AlienAdManager.adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(AlienAdManager.adRevenue, "admob")
        adjustEvent.addCallbackParameter(AlienAdManager.adSite, place)
        Adjust.trackEvent(adjustEvent)
    }

    override fun onClose() {
        Log.i(AlienAdManager.TAG, "$place 广告关闭")
        // closeAdCallBack is not cleared here, so it runs on every close until it is replaced.
        AlienAdManager.closeAdCallBack?.invoke()
    }
}
