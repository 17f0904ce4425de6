/*
 * Drives the launch screen from a cleared preference store. It covers the privacy screen's tick
 * and start button, the progress bar's run to home, the single open ad of a first launch, and the
 * return from the background. firstLaunch clears sp_alien before launching, so the privacy screen
 * always comes first.
 */
package com.example.alienvpn

import android.app.Activity
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.LaunchsActivity
import com.example.alienvpn.uis.PrivacyActivity
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.example.alienvpn.uis.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class LaunchTest : AppTest() {
    private fun firstLaunch() {
        // apply() empties the in-memory store at once, before the launch reads it.
        sp_alien.edit().clear().apply()
        host.launch(LaunchsActivity::class.java)
        assertTrue(host.screen(), host.top is PrivacyActivity)
    }

    @Test
    fun firstLaunchAgreesThenRunsTheBarToHome() {
        firstLaunch()
        host.tap("start_tv")
        // Read with default true, so this passes only if start wrote false.
        assertFalse(sp_alien.getBoolean("PRIVACY_AGREE", true))
        assertTrue(host.screen(), host.top is LaunchsActivity)
        host.run(300)
        assertTrue("the bar runs before home", host.top is LaunchsActivity)
        assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
        // The launch and privacy screens are finished, and only home remains.
        assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
    }

    @Test
    fun firstLaunchShowsOneOpenAdAndNeverLeavesTheApp() {
        val app = host.app as AlienApplication
        val switches = mutableListOf<String>()
        // The listener records every switch and passes it on to the app; the app is set as
        // listener again in finally.
        AlienLifecycleCallbacks.setListener(object : AlienLifecycleCallbacks.AlienListener {
            override fun onForeground(activity: Activity) { switches += "foreground"; app.onForeground(activity) }
            override fun onBackground(activity: Activity) { switches += "background"; app.onBackground(activity) }
        })
        // Counts the log lines that report an ad shown at placement start.
        val openAds = { ShadowLog.getLogsForTag("AdjustStandIn").count { it.msg.contains("placement=start") } }
        try {
            firstLaunch()
            Repository.switch_firstopenads = true
            // An open ad is pooled by the time the bar ends (earlier tests may have taken the app's own).
            AlienAdManager.isShowingBigAd = false
            // !! throws if there is no start slot; opening the slot and clearing its loading flag
            // lets loadAllPlaceAd load into the pool.
            AlienAdManager.mAdConfig["start"]!!.apply { openBtn = true; adLoading = false }
            AlienAdManager.loadAllPlaceAd("start")
            assertTrue(host.runUntil(5000) { AlienAdManager.fullPool.any { it.place == "start" } })
            val before = openAds()
            host.tap("start_tv")
            assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
            host.run(2000)
            // Exactly one more open ad was shown, and no foreground or background switch happened
            // during it.
            assertEquals(before + 1, openAds())
            assertEquals(listOf<String>(), switches)
            assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
        } finally {
            AlienLifecycleCallbacks.setListener(app)
        }
    }

    @Test
    fun startUntickedStaysWithToast() {
        firstLaunch()
        // Unticks the agree box, so start is refused.
        host.tap("check_iv")
        host.tap("start_tv")
        assertEquals("Please agree privacy", ShadowToast.getTextOfLatestToast())
        assertTrue(host.top is PrivacyActivity)
        // The agree key stays unset, so its default true comes back.
        assertTrue(sp_alien.getBoolean("PRIVACY_AGREE", true))
    }

    @Test
    fun returnFromBackgroundPassesTheLaunchScreenWithoutPrivacy() {
        startHome()
        host.toBackground()
        host.toForeground()
        // Coming back from the background shows the launch screen, which then goes on to home
        // without the privacy screen.
        assertTrue(host.screen(), host.top is LaunchsActivity)
        assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
        assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
    }
}
