/*
 * Keeps loaded ads in three thread-safe queues (small for "nav", full for start/finish screens,
 * reward) and decides, for each placement, which queued ad to show or hand to the registered
 * small-ad listener. getAlienAdFromPool and getRewardFromPool store the caller's finish, close and
 * empty callbacks in shared fields, take an ad from the matching pool, remove it and call
 * loadAllPlaceAd to refill. Loads go through loadAdByPlace, which copies the chosen inner ad entry
 * into the wrapper, sends a request event to Adjust and launches loadAdByPlaceOnMain on the
 * application scope. initAdConfig must run first, because most entry points return early while
 * mAdConfig is uninitialized, and native loading is gated by a daily click count kept in shared
 * preferences.
 */
package com.example.alienvpn.alienAd

import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.ad.AlienBan
import com.example.alienvpn.alienAd.ad.AlienInt
import com.example.alienvpn.alienAd.ad.AlienNav
import com.example.alienvpn.alienAd.ad.AlienOpen
import com.example.alienvpn.alienAd.ad.AlienReward
import com.example.alienvpn.alienAd.callback.AlienAdCallBack
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.getMorningTime
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch

object AlienAdManager {
    /**
     * While true, start and finish requests in getAlienAdFromPool return at once, and an
     * in-progress start load does not fire the empty callback.
     */
    var isShowingBigAd = false
    internal const val TAG = "AdLog"
    /**
     * Maps a placement name such as "start", "finish", "nav" or "reward" to its wrapper; set on
     * the first initAdConfig and merged on later calls.
     */
    lateinit var mAdConfig: MutableMap<String, AlienAdWrapper>
    val smallPool = ConcurrentLinkedQueue<AlienAdWrapper>()
    val fullPool = ConcurrentLinkedQueue<AlienAdWrapper>()
    val rewardPool = ConcurrentLinkedQueue<AlienAdWrapper>()
    /**
     * One slot shared by all full-screen requests, so a later request replaces the earlier
     * caller's callback.
     */
    internal var fullFinish: ((Boolean) -> Unit)? = null
    internal var closeAdCallBack: (() -> Unit)? = null
    internal var navFinishCallBack: (() -> Unit)? = null
    private var emptyCallBack: (() -> Unit)? = null
    /**
     * Holds at most one listener, because setAlienSmallCallBack clears the map before adding.
     */
    internal var alienSmallBackMap = mutableMapOf<String, AlienSmallBack>()
    /**
     * Placements ("nav", "start") that will yield no ad; each is added once, and the whole list is
     * posted to jumpLiveData so an observing screen can go on without waiting.
     */
    var jumpTag = mutableListOf<String>()
    var jumpLiveData = MutableLiveData<List<String>>()
    var delayTag = mutableListOf<String>()

    //打点
    private var adRequestCode = "jouavf"
    internal var adTapCode = "m6n3v1"
    internal var adFillCode = "zelggh"
    /**
     * These three strings are callback parameter keys that loadAdByPlace fills with the ad unit
     * id, "admob" and the placement.
     */
    internal var adUnit = "adunit4cloris"
    internal var adRevenue = "incomeway4cloris"
    internal var adSite = "adplace4cloris"

    //方法
    /**
     * 设置广告配置
     */
    fun initAdConfig(map: MutableMap<String, AlienAdWrapper>, clickLimit: Int = 3) {
        try {
            // Runs before the merge, so the click limit is applied even if the merge throws.
            reNavLimit(clickLimit)
            // The first call adopts the caller's map itself; later calls add new placements and
            // refresh only openBtn and innerAdList of existing wrappers, so their runtime loading
            // state survives.
            if (!::mAdConfig.isInitialized) {
                mAdConfig = map
                return
            }
            map.forEach {
                if (mAdConfig[it.key] == null) {
                    mAdConfig[it.key] = it.value
                } else {
                    mAdConfig[it.key]!!.openBtn = it.value.openBtn
                    mAdConfig[it.key]!!.innerAdList = it.value.innerAdList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置小广告接口回调
     */
    fun setAlienSmallCallBack(back: AlienSmallBack, place: String) {
        alienSmallBackMap.clear()
        alienSmallBackMap[place] = back
    }

    /**
     * Shows the first queued reward ad, or runs emptyBlock and requests one when the pool is
     * empty. With no config, the app in background or the reward placement switched off, only
     * closeBlock runs and no callbacks are stored; a missing "reward" entry does not block.
     */
    fun getRewardFromPool(
        activity: FragmentActivity,
        emptyBlock: () -> Unit = {},
        finishBlock: (Boolean) -> Unit = {},
        rewardBlock: (RewardItem) -> Unit = {},
        closeBlock: () -> Unit = {}
    ) {
        if (!::mAdConfig.isInitialized || AlienLifecycleCallbacks.isBackground) {
            closeBlock()
            return
        }
        mAdConfig["reward"]?.let {
            if (!it.openBtn) {
                closeBlock()
                return
            }
        }
        // Replaces whatever full-screen callbacks an earlier request left in the shared fields.
        fullFinish = finishBlock
        closeAdCallBack = closeBlock
        if (rewardPool.isEmpty()) {
            emptyBlock()
            // loadAllPlaceAd skips placements that already have a queued ad, so this only loads
            // when no reward ad is waiting.
            loadAllPlaceAd("reward")
        } else {
            rewardPool.first().let {
                it.showAlienAd(activity, rewardBlock = rewardBlock)
                rewardPool.remove(it)
                loadAllPlaceAd("reward")
            }
        }
    }

    /**
     * 获取广告进行展示
     */
    fun getAlienAdFromPool(
        adPlace: String,
        activity: FragmentActivity,
        finishBlock: (Boolean) -> Unit = {},
        closeBlock: () -> Unit = {},
        emptyBlock: () -> Unit = {},
        navFinishBlock: () -> Unit = {}

    ) {
        try {
            // Only nav requests replace navFinishCallBack.
            if (adPlace == "nav") {
                navFinishCallBack = navFinishBlock
            }
            // A nav request uses none of these; it must not drop those of a full-screen ad still on its way
            // (a reward being loaded or shown).
            if (adPlace != "nav") {
            fullFinish = finishBlock
            //全部全屏广告结束的回调
            closeAdCallBack = closeBlock
            //没有广告的回调
            emptyCallBack = emptyBlock
            }
            //如果广告设置为空或者前台不可见就不请求
            if (!::mAdConfig.isInitialized || AlienLifecycleCallbacks.isBackground) {
                // Only start and finish report empty here; nav and other placements just return.
                if (listOf("start", "finish").contains(adPlace)) {
                    emptyCallBack?.invoke()
                }
                return
            }
            //如果有大广告正在显示 当前不是nav广告还是不需要发起广告展示
            if (isShowingBigAd && (adPlace == "finish" || adPlace == "start")) {
                return
            }

            //广告是否被关闭 关闭再进入这里 返回 (全开关)
            val switch = mAdConfig[adPlace]?.openBtn == false
            // A switched-off placement may still use an ad already queued for it but never loads a
            // new one; start or finish without such an ad runs closeBlock.
            if (switch) {
                //广告池中是否还有
                val adFromSmallPool = smallPool.firstOrNull { it.place == adPlace }
                val adFromFullPool = fullPool.firstOrNull { it.place == adPlace }
                if (listOf("nav").contains(adPlace) && adFromSmallPool != null) {
                    smallPool.remove(adFromSmallPool)
                    alienSmallBackMap[adPlace]?.getAlienSmallAd(adFromSmallPool)
                } else if (listOf("start", "finish").contains(adPlace) && adFromFullPool != null) {
                    adFromFullPool.showAlienAd(activity)
                    fullPool.remove(adFromFullPool)
                } else if (adPlace == "start" || adPlace == "finish") {
                    closeBlock.invoke()
                }
                return
            }

            // Only "nav" draws from smallPool; every other placement draws from fullPool.
            val adPool = if (listOf("nav").contains(adPlace)) {
                //小广告池
                smallPool
            } else {
                //大广告池
                fullPool
            }
            //广告池中是否还有
            val currentAd = adPool.firstOrNull { it.place == adPlace }
            //广告的配置
            val adWrapper = mAdConfig[adPlace]
            // A miss for this placement starts a load, where nav asks to be shown once ready, but
            // does not return, so an ad queued for another placement can still be served below.
            if (adPool.isEmpty() || currentAd == null) {
                if (adWrapper != null) {
                    //是否正在请求广告
                    if (adWrapper.adLoading) {
                        // Marks that a request is waiting on the load already running;
                        // loadAdByPlace returns early for a wrapper that is loading.
                        adWrapper.adRequest = true
                    }
                    //广告位是否开启
                    if (adWrapper.openBtn) {
                        loadAdByPlace(adWrapper, adPlace, listOf("nav").contains(adPlace))
                    }
                }
            }
            if (listOf("nav").contains(adPlace)) {
                // Takes the first ad whose weight exceeds the pool's lowest, so weights 5, 3, 3
                // deliver the 5; with all weights equal nothing qualifies and the ad queued for
                // this placement is used instead.
                val adWrapperList = smallPool.sortedByDescending { it.weight }
                // With an empty pool, last() throws NoSuchElementException and the outer catch
                // ends the call.
                val min = adWrapperList.last().weight
                for (it in adWrapperList) {
                    if ((adPlace == "nav" || it.type != "ban") && it.weight > min) {
                        alienSmallBackMap[adPlace]?.getAlienSmallAd(it)
                        smallPool.remove(it)
                        loadAllPlaceAd(adPlace)
                        return
                    }
                }
                smallPool.firstOrNull { it.place == adPlace }?.let {
                    alienSmallBackMap[adPlace]?.getAlienSmallAd(it)
                    smallPool.remove(it)
                    loadAllPlaceAd(adPlace)
                    return
                }

            } else {
                // Reports empty before selecting, since the weight selection below needs at least
                // one ad.
                if (fullPool.isEmpty()) {
                    emptyCallBack?.invoke()
                }

                // Same weight rule as nav, except ads of type "start" are reserved for the start
                // placement; the chosen ad may belong to another placement, so the refill uses its
                // own place.
                val adWrapperList = fullPool.sortedByDescending { it.weight }
                val min = adWrapperList.last().weight
                for (it in adWrapperList) {
                    if ((adPlace != "start" && it.type == "start")) {
                        continue
                    }
                    // A list of size one is shown regardless of weight, since it can never exceed
                    // its own minimum.
                    if (adWrapperList.size == 1) {
                        it.showAlienAd(activity)
                        fullPool.remove(it)
                        loadAllPlaceAd(it.place)
                        return
                    }
                    if (it.weight > min) {
                        it.showAlienAd(activity)
                        fullPool.remove(it)
                        loadAllPlaceAd(it.place)
                        return
                    }
                }
                fullPool.firstOrNull { it.place == adPlace }?.let {
                    it.showAlienAd(activity)
                    fullPool.remove(it)
                    loadAllPlaceAd(it.place)
                    return
                } ?: let {
                    // Only finish reports empty when nothing matched; start just returns.
                    if (adPlace == "finish") {
                        emptyCallBack?.invoke()
                    }
                    return
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 读取广告位的配置，开始请求
     */
    fun loadAllPlaceAd(vararg adPlace: String) {
        if (!::mAdConfig.isInitialized) {
            return
        }
        for (it in adPlace) {
            // A placement that already has its own ad queued is skipped, so repeated calls do not
            // pile up duplicate loads.
            when (it) {
                "start", "finish" -> {
                    if (fullPool.firstOrNull { e -> e.place == it } != null) {
                        continue
                    }
                }

                "reward" -> {
                    if (rewardPool.firstOrNull { e -> e.place == it } != null) {
                        continue
                    }
                }

                "nav" -> {
                    if (smallPool.firstOrNull { e -> e.place == it } != null) {
                        continue
                    }
                }

                else -> {}
            }
            if (mAdConfig[it]?.openBtn == true) {
                // Always begins with the first inner ad entry, index 0.
                loadAdByPlace(mAdConfig[it]!!, it, false, 0)
            } else {
                // A switched-off or unknown placement ends the current full-screen wait with false
                // and, for nav and start, tells observers not to wait for that ad.
                fullFinish?.invoke(false)
                //不再请求广告了通知当前打开的activity继续操作跳转
                if (!jumpTag.contains("nav") && it == "nav") {
                    jumpTag.add("nav")
                    jumpLiveData.postValue(jumpTag)
                }
                if (!jumpTag.contains("start") && it == "start") {
                    jumpTag.add("start")
                    jumpLiveData.postValue(jumpTag)
                }
            }
        }
    }


    /**
     * 加载函数 根据广告位的ID加载广告
     */
    internal fun loadAdByPlace(adWrapper: AlienAdWrapper, place: String, isShow: Boolean, index: Int = 0) {
        //如果已经开始请求 就不请求了
        if (adWrapper.adLoading) {
            // A wrapper that is already loading is not reloaded; for start the empty callback
            // fires only when no full-screen ad is queued or showing, other placements fire it
            // unconditionally, and it is cleared so it runs at most once.
            if (place == "start") {
                if (fullPool.firstOrNull() == null && !isShowingBigAd) {
                    emptyCallBack?.invoke()
                    emptyCallBack = null
                    return
                }
            } else {
                emptyCallBack?.invoke()
                emptyCallBack = null
                return
            }
            return
        }
        // index must lie within innerAdList, otherwise the lookup throws; the entry's code, type
        // and percent become the wrapper's id, type and weight.
        adWrapper.id = adWrapper.innerAdList[index].adCode
        adWrapper.type = adWrapper.innerAdList[index].advType
        adWrapper.weight = adWrapper.innerAdList[index].adPercent
        // Native loads are refused once today's clicks reach navMax; the nav placement is then
        // marked in jumpTag, and adLoading stays false.
        if (adWrapper.type == "nav" && !permissionNav) {
            if (!jumpTag.contains("nav") && place == "nav") {
                jumpTag.add("nav")
                jumpLiveData.postValue(jumpTag)
            }
            return
        }
        // Set before launching, so a second call during this load takes the early return above.
        adWrapper.adLoading = true

        val event = AdjustEvent(adRequestCode)
        event.addCallbackParameter(adUnit, adWrapper.id)
        event.addCallbackParameter(adRevenue, "admob")
        event.addCallbackParameter(adSite, place)
        Adjust.trackEvent(event)

        // The load runs as a coroutine, so this method returns before loading starts.
        AlienApplication.scope.launch {
            //按广告类型发起对应的请求
            loadAdByPlaceOnMain(adWrapper, place, index, isShow)
        }
    }

    /**
     * 按照接口逐一请求 读取接口的ID发起请求
     */
    internal fun loadOpenAd(adWrapper: AlienAdWrapper, place: String, index: Int) {
        // Each load method builds a new ad object whose callback carries the wrapper, place and
        // index of this attempt; only banner and native loads also receive isShow.
        AlienOpen().apply {
            alienAdCallBack = OpenAdCallback(adWrapper, place, index)
            loadAd(adWrapper.id)
        }
    }

    /**
     * 按照接口逐一请求 读取接口的ID发起请求
     */
    internal fun loadBanAd(
        adWrapper: AlienAdWrapper,
        isShow: Boolean,
        place: String,
        index: Int
    ) {
        AlienBan().apply {
            alienAdCallBack = BanAdLoadCallBack(adWrapper, place, index, isShow)
            loadAd(adWrapper.id)
        }
    }

    /**
     * 按照接口逐一请求 读取接口的ID发起请求
     */
    internal fun loadIntAd(
        adWrapper: AlienAdWrapper,
        place: String,
        index: Int
    ) {
        AlienInt().apply {
            alienAdCallBack = IntAdLoadCallBack(adWrapper, place, index)
            loadAd(adWrapper.id)
        }
    }

    /**
     * 按照接口逐一请求 读取接口的ID发起请求
     */
    internal fun loadNavAd(
        adWrapper: AlienAdWrapper,
        isShow: Boolean,
        place: String,
        index: Int
    ) {
        AlienNav().apply {
            alienAdCallBack = NavAdCallback(adWrapper, place, index, isShow)
            loadAd(adWrapper.id)
        }
    }

    internal fun loadRewardAd(
        adWrapper: AlienAdWrapper,
        place: String,
        index: Int
    ) {
        AlienReward().apply {
            alienAdCallBack = RewardAdCallback(adWrapper, place, index)
            loadAd(adWrapper.id)
        }
    }

    /**
     * 关闭全屏广告回调
     */
    fun touchFullFinishCallBack() {
        // Reports false once and clears the slot, so a later close does not report again.
        fullFinish?.invoke(false)
        fullFinish = null
    }

    fun clearSmallCallBack() {
        alienSmallBackMap.clear()
    }

    /**
     * 清空全屏广告相关回调
     */
    fun clearCallBack() {
        // Leaves navFinishCallBack and the small listener in place; clearSmallCallBack removes the
        // latter.
        fullFinish = null
        closeAdCallBack = null
        emptyCallBack = null
    }

    fun nowCheckAdPool() {
        AlienApplication.scope.launch {
            // The filter only visits each element, marking every non-VPN ad as neither loaded nor
            // loading.
            smallPool.filter {
                if (!it.isVpn) {
                    it.adLoaded = false
                    it.isLoading = false
                }
                false
            }
            // When no queued non-VPN ad passes strictAdExpireCheck, a single load starts for the
            // first registered listener's placement, using the entry with the lowest adPercent and
            // its number as index.
            if (smallPool.firstOrNull { it.strictAdExpireCheck() && !it.isVpn } == null) {
                alienSmallBackMap.firstNotNullOfOrNull {
                    (mAdConfig[it.key]?.innerAdList?.minByOrNull { id -> id.adPercent })?.let { place ->
                        loadAdByPlace(mAdConfig[it.key]!!, it.key, true, place.number.toInt())
                    }
                }
            }
            fullPool.filter {
                if (!it.isVpn) {
                    it.adLoaded = false
                    it.isLoading = false
                }
                false
            }
            // Same check for full-screen ads: fullFinish gets false, then one load starts for the
            // placement of the first queued ad; an empty pool loads nothing.
            if (fullPool.firstOrNull { it.strictAdExpireCheck() && !it.isVpn } == null) {
                fullFinish?.invoke(false)
                fullPool.firstNotNullOfOrNull {
                    (mAdConfig[it.place]?.innerAdList?.minByOrNull { id -> id.adPercent })?.let { place ->
                        loadAdByPlace(mAdConfig[it.place]!!, it.place, false, place.number.toInt())
                    }
                }
            }
        }
    }


    /**
     * Read from shared preferences when the object is first used; reNavLimit resets it on a new
     * day.
     */
    internal var nowClickCount = sp_alien.getInt("CLICK_COUNT", 0)
    internal var permissionNav = true
    internal var navMax = 3
    private fun reNavLimit(maxCount: Int) {
        navMax = maxCount
        var lastTime = sp_alien.getLong("CLICK_TIME", 0L)
        // The count starts again at 0 once the last click lies before today's midnight; native ads
        // are permitted while today's clicks stay below navMax.
        if (getMorningTime() - lastTime >= 1L) {
            nowClickCount = 0
            // Only the count is reset; CLICK_TIME stays as stored.
            sp_alien.edit {
                putInt("CLICK_COUNT", 0)
            }
        }
        // Re-evaluated on every initAdConfig, so a new limit takes effect at once.
        permissionNav = nowClickCount < navMax
    }

    /**
     * Drops every queued non-VPN ad, keeps VPN ones, then requests all four placements;
     * loadAllPlaceAd skips only those that still have a queued ad.
     */
    fun reLoadAd() {
        emptyCallBack = null
        fullPool.filter { !it.isVpn }.let {
            if (it.isNotEmpty()) {
                fullPool.removeAll(it.toSet())
            }
        }
        smallPool.filter { !it.isVpn }.let {
            if (it.isNotEmpty()) {
                smallPool.removeAll(it.toSet())
            }
        }
        loadAllPlaceAd("start", "nav", "finish", "reward")
    }
}
