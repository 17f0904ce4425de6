/*
 * Drives AlienAdManager inside the running app. Each test puts ads into fullPool, smallPool or
 * rewardPool, either directly or by loading a place, and then asks for an ad. It checks which ad
 * was taken, which callback ran, what the pools still hold, and what reached the revenue logs and
 * the backend. The @Before here resets shared ad state after AppTest's own set-up, since JUnit
 * runs a superclass's @Before methods first.
 */
package com.example.alienvpn

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.network.API
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.InnerAd
import com.example.alienvpn.uis.AboutActivity
import com.example.alienvpn.uis.IpActivity
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.example.alienvpn.uis.dialog.Add90Dialog
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AdsTest : AppTest() {
    private val fullPool get() = AlienAdManager.fullPool

    @Before
    fun nonNatureUserWithEmptyPools() {
        AlienApplication.isNatureUser = false
        AlienLifecycleCallbacks.isBackground = false
        AlienAdManager.isShowingBigAd = false
        VpnStateManager.nowState = VPN.State.NOT_CONNECT
        Repository.isBlackList = false
        listOf(fullPool, AlienAdManager.smallPool, AlienAdManager.rewardPool).forEach { it.clear() }
        // mAdConfig is read inside runCatching, so a failing read leaves the places alone instead
        // of failing the set-up. Otherwise every place is switched on and marked as neither
        // loading nor requesting.
        runCatching { AlienAdManager.mAdConfig }.getOrNull()?.values?.forEach {
            it.openBtn = true; it.adLoading = false; it.adRequest = false
        }
    }

    /**
     * The !! makes a test fail at once with a NullPointerException when the name is not a
     * configured place.
     */
    private fun place(name: String) = AlienAdManager.mAdConfig[name]!!

    /** Pools an ad of [place] whose object shows nothing: which pooled ad is taken is what counts. */
    private fun pooled(place: String, type: String, weight: Int) =
        AlienAdWrapper(place, true, listOf(InnerAd("unit", type, weight))).apply {
            this.type = type
            this.weight = weight
            id = "unit"
            setAlienAd(Any())
            // Every type goes into the same fullPool, so start and int ads compete there by
            // weight.
            fullPool.add(this)
        }

    /**
     * A line counts only when it starts with ad revenue and names placement= this place, so other
     * places' reports are left out.
     */
    private fun revenueLogs(placement: String) = ShadowLog.getLogsForTag("AdjustStandIn")
        .count { it.msg.startsWith("ad revenue") && it.msg.contains("placement=$placement") }

    @Test
    fun poolTakesTheHeaviestAdKeepsStartAdsForStartAndGoesOnAtOnce() {
        val act = host.launch(AboutActivity::class.java) as FragmentActivity
        host.run(1000)
        pooled("start", "start", 30)
        val finish = pooled("finish", "int", 20)
        // With weights 30 and 20, the start request takes the start ad of weight 30 and leaves the
        // finish ad.
        AlienAdManager.getAlienAdFromPool("start", act)
        assertEquals(listOf(finish), fullPool.toList())

        fullPool.clear()
        val start2 = pooled("start", "start", 30)
        pooled("finish", "int", 40)
        // With weights 30 and 40, the heavier finish interstitial is taken for the start request,
        // so the start ad stays pooled.
        AlienAdManager.getAlienAdFromPool("start", act)
        assertEquals(listOf(start2), fullPool.toList())

        // Only a start ad is pooled: the finish place does not take it and goes on at once.
        var empty = 0
        AlienAdManager.getAlienAdFromPool("finish", act, emptyBlock = { empty++ })
        assertEquals(listOf(start2), fullPool.toList())
        assertEquals(1, empty)

        fullPool.clear()
        place("finish").openBtn = false
        var closed = 0
        // With the place switched off and an empty pool, closeBlock must run exactly once.
        AlienAdManager.getAlienAdFromPool("finish", act, closeBlock = { closed++ })
        assertEquals(1, closed)
    }

    @Test
    fun navAdReachesHomeUntilTheDailyClickCap() {
        startHome()
        sp_alien.edit().putLong("CLICK_TIME", 0L).apply()
        AlienAdManager.initAdConfig(mutableMapOf(), 2)
        // Showing the ad started the refill of the nav place: wait until it is pooled too.
        assertTrue(host.screen(), host.runUntil(5000) { host.find("alien_title")?.isShown == true && AlienAdManager.smallPool.isNotEmpty() })
        // Two taps on the nav ad's install_tv, after which the loads below are expected to fail,
        // so two clicks reach the cap.
        repeat(2) { host.find("install_tv")!!.performClick() }

        fun navLoads(): Boolean {
            // Emptying the pool and clearing adLoading let each call start a new load, so the
            // result shows only whether the cap allowed it.
            AlienAdManager.smallPool.clear()
            place("nav").adLoading = false
            AlienAdManager.loadAllPlaceAd("nav")
            host.run(1000)
            return AlienAdManager.smallPool.isNotEmpty()
        }
        assertFalse(navLoads())
        // A config reload on the same day keeps the cap; the next day lifts it.
        AlienAdManager.initAdConfig(mutableMapOf(), 2)
        assertFalse(navLoads())
        // 86400000 ms is 24 hours, so the stored click lies on an earlier day and the reload lifts
        // the cap.
        sp_alien.edit().putLong("CLICK_TIME", System.currentTimeMillis() - 86_400_000L).apply()
        AlienAdManager.initAdConfig(mutableMapOf(), 2)
        assertTrue(navLoads())
    }

    @Test
    fun leavingIpWaitsForTheFinishInterstitialAndItsRevenueIsReportedWhenConnected() {
        Repository.switch_ip = true
        val ip = host.launch(IpActivity::class.java)
        host.run(1000)
        VpnStateManager.nowState = VPN.State.CONNECTED
        // This counts the requests that reached vpsValue_url so far, and the second phase expects
        // exactly one more.
        val reports = { backend.requestsTo(API.vpsValue_url).size }
        val before = reports()

        // Blacklisted: Adjust hears of the revenue, the backend does not.
        Repository.isBlackList = true
        AlienAdManager.loadAllPlaceAd("finish")
        assertTrue(host.runUntil(5000) { fullPool.any { it.place == "finish" } })
        val logged = revenueLogs("finish")
        AlienAdManager.getAlienAdFromPool("finish", ip as FragmentActivity)
        host.run(1000)
        assertEquals(logged + 1, revenueLogs("finish"))
        assertEquals(before, reports())

        Repository.isBlackList = false
        fullPool.clear()
        // Clearing adLoading keeps the second load from being skipped as one already running.
        place("finish").adLoading = false
        AlienAdManager.loadAllPlaceAd("finish")
        assertTrue(host.runUntil(5000) { fullPool.any { it.place == "finish" } })
        ip.onBackPressed()
        // The back press first shows the pooled finish interstitial, and the screen finishes only
        // after the host settles.
        assertFalse(ip.isFinishing)
        host.settle()
        assertTrue(ip.isFinishing)
        assertEquals(logged + 2, revenueLogs("finish"))
        assertTrue(host.runUntil(3000) { reports() == before + 1 })
    }

    @Test
    fun freeAndRewardedButtonsAddExactlyTheirTime() {
        val home = startHome()
        // The sums below hold only if timeToEnd changes through the buttons alone, so the use-time
        // job is cancelled first.
        VpnStateService.cancelRecordUseTimeJob()
        var budget = VpnStateService.timeToEnd

        // +10 min with a finish interstitial pooled: the time comes once the ad is closed.
        // Home asks for its nav ad once its window has the focus; that request must not fall between Got it and the ad.
        AlienAdManager.loadAllPlaceAd("finish")
        assertTrue(host.runUntil(5000) { home.hasWindowFocus() && fullPool.any { it.place == "finish" } })
        home.binding.min90.performClick()
        host.settle()
        host.tap("add_btn")
        // run(500) gives the pooled ad time to show and close before the sum is checked.
        host.run(500)
        assertEquals(budget + Add90Dialog.add90Time, VpnStateService.timeToEnd)

        // +10 min with the place switched off: at once, also from the dialog as a turn of the screen re-creates it
        // (through the constructor without arguments).
        budget = VpnStateService.timeToEnd
        place("finish").openBtn = false
        fullPool.clear()
        Thread.sleep(650) // taps on one view count only 600 ms apart
        home.binding.min90.performClick()
        host.settle()
        val shown = home.supportFragmentManager.findFragmentByTag("add90Dialog") as DialogFragment
        val recreated = home.supportFragmentManager.fragmentFactory.instantiate(home.classLoader, shown.javaClass.name) as DialogFragment
        shown.dismiss()
        home.supportFragmentManager.executePendingTransactions()
        // The copy is shown under the same tag once the original is dismissed and its transaction
        // executed, so add_btn is found on the copy.
        recreated.showNow(home.supportFragmentManager, "add90Dialog")
        host.tap("add_btn")
        assertEquals(budget + Add90Dialog.add90Time, VpnStateService.timeToEnd)

        // +15 min: the reward ad loads behind the loading dialog, shows, and the success dialog adds the time.
        budget = VpnStateService.timeToEnd
        home.binding.min120.performClick()
        host.run(3000)
        assertEquals(budget + Add90Dialog.add120Time, VpnStateService.timeToEnd)

        // +15 min when no reward ad comes: the time is added without it.
        budget = VpnStateService.timeToEnd
        AlienAdManager.rewardPool.clear()
        // The reward place gets a new one-entry list, an empty pool and a cleared adLoading, so
        // the click starts a fresh request that is expected to bring no ad.
        place("reward").innerAdList = listOf(InnerAd("", "reward", 10))
        place("reward").adLoading = false
        Thread.sleep(650)
        home.binding.min120.performClick()
        host.run(1000)
        assertEquals(budget + Add90Dialog.add120Time, VpnStateService.timeToEnd)
    }

    @Test
    fun aNavRequestKeepsTheCallbacksOfARewardOnItsWay() {
        val home = startHome()
        var closed = 0
        AlienAdManager.getRewardFromPool(home, closeBlock = { closed++ })
        // Home asks for its nav ad (its window got the focus back) before the reward closes.
        AlienAdManager.getAlienAdFromPool("nav", home)
        // Closing through closeAdCallBack must still reach the reward's closeBlock, and exactly
        // once.
        AlienAdManager.closeAdCallBack?.invoke()
        assertEquals(1, closed)
    }
}
