package com.example.alienvpn

import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.uis.LaunchsActivity
import com.example.alienvpn.uis.PrivacyActivity
import com.example.alienvpn.uis.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LaunchTest : AppTest() {
    private fun firstLaunch() {
        sp_alien.edit().clear().apply()
        host.launch(LaunchsActivity::class.java)
        assertTrue(host.screen(), host.top is PrivacyActivity)
    }

    @Test
    fun firstLaunchAgreesThenRunsTheBarToHome() {
        firstLaunch()
        host.tap("start_tv")
        assertFalse(sp_alien.getBoolean("PRIVACY_AGREE", true))
        assertTrue(host.screen(), host.top is LaunchsActivity)
        host.run(300)
        assertTrue("the bar runs before home", host.top is LaunchsActivity)
        assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
        assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
    }

    @Test
    fun startUntickedStaysWithToast() {
        firstLaunch()
        host.tap("check_iv")
        host.tap("start_tv")
        assertEquals("Please agree privacy", ShadowToast.getTextOfLatestToast())
        assertTrue(host.top is PrivacyActivity)
        assertTrue(sp_alien.getBoolean("PRIVACY_AGREE", true))
    }

    @Test
    fun returnFromBackgroundPassesTheLaunchScreenWithoutPrivacy() {
        startHome()
        host.toBackground()
        host.toForeground()
        assertTrue(host.screen(), host.top is LaunchsActivity)
        assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
        assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
    }
}
