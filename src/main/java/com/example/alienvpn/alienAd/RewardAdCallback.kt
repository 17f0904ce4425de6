/*
 * Tracks one rewarded-ad request and reports its outcome through the one-shot
 * AlienAdManager.fullFinish callback. It passes true once an ad fills and is cached in rewardPool,
 * and false once every innerAdList entry has failed. Each path that invokes fullFinish nulls it
 * right after, and showing or closing the ad also nulls it, so a caller is answered at most once
 * per registration.
 */
package com.example.alienvpn.alienAd

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienAdCallBack

class RewardAdCallback(private val alienAdWrapper: AlienAdWrapper, private val place: String, private val index: Int) : AlienAdCallBack {

    /**
     * Clearing fullFinish here also drops any callback registered while the ad was on screen,
     * before closeAdCallBack runs.
     */
    override fun onClose() {
        AlienAdManager.fullFinish = null
        Log.i(AlienAdManager.TAG, "$place 广告关闭")
        AlienAdManager.closeAdCallBack?.invoke()
    }

    override fun onLoadFail(code: String, msg: String) {
        Log.i(AlienAdManager.TAG, "$place 请求失败 code:$code,msg:$msg,权重:${alienAdWrapper.weight} ,index:${index} ")
        alienAdWrapper.adLoading = false
        // Final failure: with three entries, index 2 satisfies 2 > 1 and answers false; lower
        // indexes retry with index + 1 instead.
        if (index > alienAdWrapper.innerAdList.size - 2) {
            //调用是否重置标识
            alienAdWrapper.adRequest = false
            AlienAdManager.fullFinish?.invoke(false)
            AlienAdManager.fullFinish = null
            return
        }
        val newIndex = index + 1
        AlienAdManager.loadAdByPlace(alienAdWrapper, place, false, newIndex)

    }

    override fun onLoadSuccess(ad: Any) {
        val adjustEvent = AdjustEvent(AlienAdManager.adFillCode)
        adjustEvent.addCallbackParameter(AlienAdManager.adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(AlienAdManager.adRevenue, "admob")
        adjustEvent.addCallbackParameter(AlienAdManager.adSite, place)
        Adjust.trackEvent(adjustEvent)

        alienAdWrapper.setAlienAd(ad)
        AlienAdManager.rewardPool.add(alienAdWrapper)
        // The ad is in rewardPool before fullFinish is told true, so the callback can already take
        // it from there.
        AlienAdManager.fullFinish?.invoke(true)
        AlienAdManager.fullFinish = null
        Log.i(AlienAdManager.TAG, "$place 请求成功 激励广告缓存池里数量:${AlienAdManager.rewardPool.size}, 权重:${alienAdWrapper.weight}, index:${index}, hashCode:${ad.hashCode()}, vpn:${alienAdWrapper.isVpn}")

    }

    override fun onShow() {
        Log.i(AlienAdManager.TAG, "$place 展示成功 id:${alienAdWrapper.id}, 权重:${alienAdWrapper.weight}, vpn:${alienAdWrapper.isVpn}, hashCode:${alienAdWrapper.alienAd.hashCode()}")
        AlienAdManager.fullFinish = null
    }

    override fun onClick() {
        val adjustEvent = AdjustEvent(AlienAdManager.adTapCode)
        adjustEvent.addCallbackParameter(AlienAdManager.adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(AlienAdManager.adRevenue, "admob")
        adjustEvent.addCallbackParameter(AlienAdManager.adSite, place)
        Adjust.trackEvent(adjustEvent)
    }

}
