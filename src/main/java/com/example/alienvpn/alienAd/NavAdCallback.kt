/*
 * Handles the load, click and show events of one native-ad request for a place, walking a
 * waterfall over the wrapper's innerAdList by index. A filled ad is reported to Adjust and cached
 * in smallPool. It is then either handed at once to the place's waiting AlienSmallBack or left in
 * the pool while the nav jump tag is raised. A failure retries the next index through
 * loadAdByPlace. After the last index fails, it releases navFinishCallBack and the nav tag, so a
 * waiting screen moves on without an ad. Clicks count toward navMax, which switches permissionNav
 * off.
 */
package com.example.alienvpn.alienAd

import android.util.Log
import androidx.core.content.edit
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.example.alienvpn.alienAd.AlienAdManager.TAG
import com.example.alienvpn.alienAd.AlienAdManager.adFillCode
import com.example.alienvpn.alienAd.AlienAdManager.adRevenue
import com.example.alienvpn.alienAd.AlienAdManager.adSite
import com.example.alienvpn.alienAd.AlienAdManager.adTapCode
import com.example.alienvpn.alienAd.AlienAdManager.adUnit
import com.example.alienvpn.alienAd.AlienAdManager.alienSmallBackMap
import com.example.alienvpn.alienAd.AlienAdManager.jumpLiveData
import com.example.alienvpn.alienAd.AlienAdManager.jumpTag
import com.example.alienvpn.alienAd.AlienAdManager.loadAdByPlace
import com.example.alienvpn.alienAd.AlienAdManager.loadAllPlaceAd
import com.example.alienvpn.alienAd.AlienAdManager.navFinishCallBack
import com.example.alienvpn.alienAd.AlienAdManager.navMax
import com.example.alienvpn.alienAd.AlienAdManager.nowClickCount
import com.example.alienvpn.alienAd.AlienAdManager.permissionNav
import com.example.alienvpn.alienAd.AlienAdManager.smallPool
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienAdCallBack
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks

/**
 * index is the innerAdList position this request used; show asks for delivery as soon as the ad
 * loads, even without a pending adRequest.
 */
class NavAdCallback(private val alienAdWrapper: AlienAdWrapper, private val place: String, private val index: Int, private val show: Boolean) : AlienAdCallBack {
    override fun onLoadSuccess(ad: Any) {
        val adjustEvent = AdjustEvent(adFillCode)
        adjustEvent.addCallbackParameter(adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(adRevenue, "admob")
        adjustEvent.addCallbackParameter(adSite, place)
        Adjust.trackEvent(adjustEvent)

        alienAdWrapper.setAlienAd(ad)
        smallPool.add(alienAdWrapper)
        Log.i(TAG, "$place 请求成功 小屏广告缓存池里数量:${smallPool.size}, 权重:${alienAdWrapper.weight}, index:${index}, hashCode:${ad.hashCode()}, vpn:${alienAdWrapper.isVpn}")
        // Delivery happens only in the foreground; in the background the ad stays cached in
        // smallPool for a later request.
        if ((alienAdWrapper.adRequest || show) && !AlienLifecycleCallbacks.isBackground) {
            //调用是否重置标识
            alienAdWrapper.adRequest = false
            val back: AlienSmallBack? = alienSmallBackMap[place]
            // With no callback registered for the place, the ad just stays in smallPool, and
            // adRequest has already been cleared.
            if (back != null) {
                back.getAlienSmallAd(alienAdWrapper)
                // The delivered ad leaves the pool, so the pool only holds ads not yet handed out,
                // and loadAllPlaceAd refills the place.
                smallPool.remove(alienAdWrapper)
                loadAllPlaceAd(place)
            }
        } else {
            if (place == "nav" && !jumpTag.contains("nav")) {
                jumpTag.add("nav")
                jumpLiveData.postValue(jumpTag)
            }
        }
    }

    override fun onLoadFail(code: String, msg: String) {
        Log.i(TAG, "$place 请求失败 code:$code,msg:$msg,权重:${alienAdWrapper.weight} ,index:${index} ")
        alienAdWrapper.adLoading = false
        // True only for the last entry: with innerAdList of size 3, index 2 > 1 ends the
        // waterfall, while index 1 retries with index 2.
        if (index > alienAdWrapper.innerAdList.size - 2) {
            //调用是否重置标识
            alienAdWrapper.adRequest = false
            navFinishCallBack?.invoke()
            // Cleared after the call so the finish callback runs at most once per wait.
            navFinishCallBack = null
            if (place == "nav" && !jumpTag.contains("nav")) {
                jumpTag.add("nav")
                jumpLiveData.postValue(jumpTag)
            }
            return
        }
        val newIndex = index + 1
        loadAdByPlace(alienAdWrapper, place, show, newIndex)
    }

    override fun onShow() {
        Log.i(TAG, "$place 展示成功 id:${alienAdWrapper.id}, 权重:${alienAdWrapper.weight}, vpn:${alienAdWrapper.isVpn}, hashCode:${alienAdWrapper.alienAd.hashCode()}")
    }

    override fun onClick() {
        val adjustEvent = AdjustEvent(adTapCode)
        adjustEvent.addCallbackParameter(adUnit, alienAdWrapper.id)
        adjustEvent.addCallbackParameter(adRevenue, "admob")
        adjustEvent.addCallbackParameter(adSite, place)
        Adjust.trackEvent(adjustEvent)

        nowClickCount++
        Log.i(TAG, "原生点击次数: $nowClickCount")
        // Persisted with the click time, so the day's count survives a restart and a config reload.
        val currentTimeMillis = System.currentTimeMillis()
        sp_alien.edit {
            putInt("CLICK_COUNT", nowClickCount)
            putLong("CLICK_TIME", currentTimeMillis)
        }
        // At navMax the nav permission is turned off until the next day.
        if (nowClickCount >= navMax) {
            permissionNav = false
        }
    }

    override fun onClose() {

    }

}
