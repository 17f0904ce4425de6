/*
 * Holds one loaded Google Mobile Ads object (interstitial, native, banner, app-open or rewarded)
 * for a placement, tracks its load state and age, shows it, and reports each paid impression.
 * setAlienAd must run first: it stores the ad, stamps the load time, samples the VPN state and
 * attaches a paid-event listener. When the VPN is connected and the repository is not blacklisted,
 * that listener posts the value to the server through reportAdValue and to Adjust through
 * uploadAdjustAdValue; otherwise it goes to Adjust only. uploadAdjustAdValue also keeps a daily
 * revenue sum in preferences and fires one-shot Adjust events guarded by preference flags. Scene
 * names live in the companion and are shared by every instance.
 */
package com.example.alienvpn.alienAd.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.SPStaticUtils
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.Const
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.extension.isSameDay
import com.example.alienvpn.network.ServiceCreater
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.InnerAd
import com.example.alienvpn.uis.home.MainViewModel
import com.example.alienvpn.utils.DoublePreferenceHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.module.aliencore.wrappercore.VpnStateManager
import kotlinx.coroutines.launch

/**
 * openBtn gates showAlienAd, place becomes the Adjust revenue placement, and adLoading is also
 * exposed through isLoading.
 */
class AlienAdWrapper(var place: String, var openBtn: Boolean, var innerAdList: List<InnerAd>, var adLoading: Boolean = false, var adRequest: Boolean = false) {
    /**
     * Scene names are sent as scene_name with Adjust revenue and chosen by ad class: openScene for
     * app-open, rewardScene for rewarded, intScene for interstitial, navScene for native and
     * banScene for banner. A null scene just omits the parameter. Listeners read these when a
     * payment arrives, so a change affects every wrapper, including ones already loaded.
     */
    companion object {
        //场景
        var openScene = "start"
        var rewardScene = "120minreward"
        var intScene: String? = null
        var navScene: String? = null
        var banScene: String? = null
        fun setIntScenes(scene: String) {
            intScene = scene
        }
        fun setNavScenes(scene: String) {
            navScene = scene
        }
    }
    /**
     * Set only by setAlienAd, so reading alienAd before that throws
     * UninitializedPropertyAccessException. It is typed Any, and the when branches below choose
     * behaviour by its runtime class.
     */
    private lateinit var adObject: Any
    /**
     * id goes out as the Adjust revenue unit and the server adid, and type as adType and adlayout.
     * Both are read inside paid-event listeners, so they must be assigned before any impression is
     * paid.
     */
    lateinit var id: String
    lateinit var type: String
    /**
     * Sampled once in setAlienAd, so all later reports for this ad use the connection state from
     * load time, not from payment time.
     */
    var isVpn: Boolean = false
    var weight = 0
    // Set once setAlienAd stores an ad; loadTime is when that happened.
    var adLoaded: Boolean = false
    private var loadTime = 0L
    var isLoading: Boolean
        get() = adLoading
        set(value) {
            adLoading = value
        }
    val alienAd: Any
        get() = adObject
    // 存储广告对象

    // 上报广告价值
    private fun reportAdValue(adValue: AdValue) {
        // hostIp is read when the payment arrives, not when the ad loaded.
        val postValue = VpsAdValue(
            MainViewModel.myConnectEntity.hostIp,
            id,
            adValue.currencyCode,
            adValue.precisionType,
            adValue.valueMicros,
            adlayout = type
        )
        AlienApplication.scope.launch {
            // The deep copy leaves the shared base params untouched; without it every report would
            // write its adList into that shared object.
            val needParams = Const.NetworkParams.needParams.deepCopy()
            val adList = JsonArray()
            val ad = JsonObject().apply {
                addProperty("ip", postValue.ip)
                addProperty("adid", postValue.adid)
                addProperty("currencyUnit", postValue.currencyUnit)
                addProperty("rateType", postValue.rateType)
                addProperty("valueMicros", postValue.valueMicros)
                addProperty("adcode", postValue.adcode)
                addProperty("adlayout", postValue.adlayout)
            }
            adList.add(ad)
            needParams.add("adList", adList)
            // Runs on the application scope, so the request outlives the caller; a failure is only
            // logged and is not retried.
            try {
                Log.i(AlienAdManager.TAG, "广告价值上报:$adList")
                ServiceCreater.api.vpsValueReport(needParams)
            } catch (e: Exception) {
                Log.e(AlienAdManager.TAG, "广告价值上报失败:${e.message}")
            }
        }
    }

    // 设置AdJust上报
    private fun setAdJustReport() {
        // Ad classes outside these five get no listener and report nothing.
        when (val ad = alienAd) {
            is InterstitialAd -> {
                ad.setOnPaidEventListener { adValue ->
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,intScene)
                }
            }
            is NativeAd -> {
                ad.setOnPaidEventListener { adValue ->
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,navScene)
                }
            }
            is AdView -> {
                ad.setOnPaidEventListener { adValue ->
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,banScene)
                }
            }
            is AppOpenAd -> {
                ad.setOnPaidEventListener { adValue ->
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,openScene)
                }
            }
            is RewardedAd -> {
                ad.setOnPaidEventListener { adValue ->
                    uploadAdjustAdValue(
                        adValue.valueMicros,
                        adValue.currencyCode,
                        "admob",
                        id,
                        place,
                        type,
                        rewardScene
                    )
                }
            }
        }
    }

    // 设置VPS上报
    private fun setVpsValueReport() {
        // Same mapping as setAdJustReport, but each payment goes to both the server and Adjust.
        // The server call is launched asynchronously, so Adjust is tracked without waiting for it.
        when (val ad = alienAd) {
            is InterstitialAd -> {
                ad.setOnPaidEventListener { adValue ->
                    reportAdValue(adValue)
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,intScene)
                }
            }
            is NativeAd -> {
                ad.setOnPaidEventListener { adValue ->
                    reportAdValue(adValue)
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,navScene)
                }
            }
            is AdView -> {
                ad.setOnPaidEventListener { adValue ->
                    reportAdValue(adValue)
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,banScene)
                }
            }
            is AppOpenAd -> {
                ad.setOnPaidEventListener { adValue ->
                    reportAdValue(adValue)
                    uploadAdjustAdValue(adValue.valueMicros, adValue.currencyCode,"admob", id, place, type,openScene)
                }
            }
            is RewardedAd -> {
                ad.setOnPaidEventListener { adValue ->
                    reportAdValue(adValue)
                    uploadAdjustAdValue(
                        adValue.valueMicros,
                        adValue.currencyCode,
                        "admob",
                        id,
                        place,
                        type,
                        rewardScene
                    )

                }
            }
        }
    }

    //展示广告
    fun showAlienAd(activity: Activity, viewGroup: ViewGroup? = null, rewardBlock: ((RewardItem) -> Unit)? = null) {
        // With openBtn false nothing is shown and rewardBlock never runs. Native and banner ads
        // need viewGroup and are skipped when it is null. The banner branch clears the container
        // first, so repeated calls leave a single AdView.
        if (openBtn) {
            when(val ad = alienAd) {
                is InterstitialAd -> ad.show(activity)
                is NativeAd -> viewGroup?.let{ AlienNav.fillAlienNav(activity, it, ad) }
                is AdView -> viewGroup?.apply { removeAllViews(); addView(ad) }
                is AppOpenAd -> ad.show(activity)
                is RewardedAd -> {
                    // rewardBlock fires only from the earned-reward callback, not when the ad is
                    // dismissed.
                    ad.show(activity) { rewardItem ->
                        Log.i(AlienAdManager.TAG, "激励广告奖励回调:${rewardItem.amount},${rewardItem.type} ")
                        rewardBlock?.invoke(rewardItem)
                    }
                }
            }
        }
    }

    // 上传到adjust Ad上报后台数据
    private fun uploadAdjustAdValue(
        valueMicros: Long,
        currencyCode: String,
        revenueNetwork: String,
        unity: String,
        revenuePlacement: String,
        adType: String,
        scene: String?=null
    ) {
        // Example: 1,250,000 micros gives 1.25 in currencyCode.
        val revenue = valueMicros / 1_000_000.0 // 将微单位转换为货币单位
        val adRevenue = AdjustAdRevenue("admob_sdk")
        adRevenue.setRevenue(revenue, currencyCode) // 设置收入和货币
        adRevenue.setAdRevenueNetwork(revenueNetwork) // 设置收入网络
        adRevenue.setAdRevenuePlacement(revenuePlacement) // 设置广告展示位置
        adRevenue.setAdRevenueUnit(unity) //单位id
        adRevenue.addCallbackParameter("adType", adType) // 添加广告类型参数
        if (scene != null) {
            adRevenue.addCallbackParameter("scene_name", scene) // 添加广告展示位置
            Log.i(AlienAdManager.TAG, "广告场景:$scene ")
        }
        Adjust.trackAdRevenue(adRevenue)
        Log.i(AlienAdManager.TAG, "adjust上报bi后台,广告位$revenuePlacement,类型：$adType，收入:$revenue,货币:$currencyCode")
        // Accumulation and the milestone events below happen only when the stored isSameDay
        // timestamp (default 0) is on today. Otherwise the payment still reaches Adjust but is not
        // added to the local sum.
        if (isSameDay(SPStaticUtils.getLong("isSameDay", 0L), System.currentTimeMillis())) {
            // Adds the converted value whatever its currencyCode.
            val todatrevenue = DoublePreferenceHelper.getDouble("revenue", 0.0) + revenue
            DoublePreferenceHelper.saveDouble("revenue", todatrevenue)
            Log.i(AlienAdManager.TAG, "目前累计广告价值,$todatrevenue")
            // Fires once while Ad_v_success is true, for an int, start or reward payment with the
            // VPN connected right now (checked live, unlike isVpn). Clearing the flag makes later
            // payments skip it.
            if (SPStaticUtils.getBoolean("Ad_v_success", true) && VpnStateManager.isConnected()) {
                if (adType=="int"||adType=="start"||adType=="reward") {
                    Adjust.trackEvent(AdjustEvent("lvurfb"))
                    SPStaticUtils.put("Ad_v_success", false)
                }
            }
            // The three flags form a chain checked in reverse order, so each qualifying payment
            // advances only one step. Starting with all true, the first int, start or reward
            // payment fires only the Ad_v_vad event, the second fires Ad_v_v2ad and the third
            // fires Ad_v_v3ad. Other adType values do not advance it, and isVpn is the load-time
            // state.
            if (SPStaticUtils.getBoolean("Ad_v_v3ad", true) && isVpn) {
                if (adType=="int"||adType=="start"||adType=="reward") {
                    if (!SPStaticUtils.getBoolean("Ad_v_v2ad", true)) {
                        Adjust.trackEvent(AdjustEvent("e9o82h"))
                        SPStaticUtils.put("Ad_v_v3ad", false)
                    }
                }
            }
            if (SPStaticUtils.getBoolean("Ad_v_v2ad", true) && isVpn) {
                if (adType=="int"||adType=="start"||adType=="reward") {
                    if (!SPStaticUtils.getBoolean("Ad_v_vad", true)) {
                        Adjust.trackEvent(AdjustEvent("dhth3t"))
                        SPStaticUtils.put("Ad_v_v2ad", false)
                    }
                }
            }
            if (SPStaticUtils.getBoolean("Ad_v_vad", true) && isVpn) {
                if (adType=="int"||adType=="start"||adType=="reward") {
                    Adjust.trackEvent(AdjustEvent("uhvefa"))
                    SPStaticUtils.put("Ad_v_vad", false)
                }
            }
            // Each revenue threshold fires once. Several can fire in one call when a payment
            // crosses them together: a sum going from 0.04 to 0.075 fires the 0.05, 0.06 and 0.07
            // events in that order.
            if (SPStaticUtils.getBoolean("Ad_v_0050_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.05
            ) {
                Adjust.trackEvent(AdjustEvent("rcrrci"))
                SPStaticUtils.put("Ad_v_0050_tag", false)
            }
            if (SPStaticUtils.getBoolean("Ad_v_0060_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.06
            ) {
                Adjust.trackEvent(AdjustEvent("p2s1q2"))
                SPStaticUtils.put("Ad_v_0060_tag", false)
            }
            if (SPStaticUtils.getBoolean("Ad_v_0070_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.07
            ) {
                Adjust.trackEvent(AdjustEvent("wdgst8"))
                SPStaticUtils.put("Ad_v_0070_tag", false)
            }
            if (SPStaticUtils.getBoolean("Ad_v_0080_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.08
            ) {
                Adjust.trackEvent(AdjustEvent("hjuias"))
                SPStaticUtils.put("Ad_v_0080_tag", false)
            }
            if (SPStaticUtils.getBoolean("Ad_v_0090_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.09
            ) {
                Adjust.trackEvent(AdjustEvent("au6h6o"))
                SPStaticUtils.put("Ad_v_0090_tag", false)
            }
            // Highest threshold; once its flag is cleared, more revenue sends no further milestone
            // events.
            if (SPStaticUtils.getBoolean("Ad_v_0100_tag", true) && DoublePreferenceHelper.getDouble(
                    "revenue",
                    0.0
                ) >= 0.1
            ) {
                Adjust.trackEvent(AdjustEvent("kypj9m"))
                SPStaticUtils.put("Ad_v_0100_tag", false)
            }
        }
    }
    /**
     * True while a stored ad is still usable: one was loaded and it is younger than an hour, the
     * time an AdMob ad stays valid after loading.
     */
    fun strictAdExpireCheck(): Boolean {
        // Example: loaded at 10:00:00, a check at 10:59:59 passes and one at 11:00:00 fails,
        // because the difference must stay below 3,600,000 ms.
        return adLoaded && System.currentTimeMillis() - loadTime < 60 * 60 * 1000L
    }

    // 设置广告对象和相关配置
    fun setAlienAd(ad: Any) {
        // Stored before the listener setup below, which reads it through alienAd; doing it later
        // would throw on the uninitialized lateinit.
        adObject = ad
        adLoading = false
        // Marks the ad loaded with a fresh timestamp, which restarts the hour counted by
        // strictAdExpireCheck.
        adLoaded = true
        loadTime = System.currentTimeMillis()
        isVpn = VpnStateManager.isConnected()//广告上报前获取连接状态，设定为上报时的状态
        // Server reporting is added only when connected and not blacklisted; Adjust reporting
        // happens in both branches.
        if (isVpn&&!Repository.isBlackList) {
            setVpsValueReport()
        } else {
            setAdJustReport()
        }
    }

}
