/*
 * Covers the home screen's top icons, its policy link, the rate prompt, and the update prompt
 * driven by the config's updateMessage. configWith puts a message into the config the backend
 * serves and into Repository.config, then runs dealOnlineConfig. clear() removes the message from
 * both again and resets the VPN state, so other tests see neither the message nor that state.
 */
package com.example.alienvpn

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.ConfigEntity
import com.example.alienvpn.uis.IpActivity
import com.example.alienvpn.uis.PrivacyDetailActivity
import com.example.alienvpn.uis.SettingActivity
import com.example.alienvpn.uis.report.ReportActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeMenuTest : AppTest() {
    @After
    fun clear() {
        Repository.updateMessage = null
        backend.config.getAsJsonObject("response").remove("updateMessage")
        VpnStateManager.nowState = VPN.State.NOT_CONNECT
    }

    /** The backend's config with [update] as its updateMessage, handled as the app handles a loaded config. */
    private fun configWith(update: String) {
        // The backend serves it too: the app's own config loads of its start may land after this one.
        backend.config.getAsJsonObject("response").add("updateMessage", JsonParser.parseString(update))
        // A deep copy, so Gson parses a snapshot and later edits to the backend's config do not
        // reach it.
        val json = backend.config.deepCopy()
        Repository.config = Gson().fromJson(json, ConfigEntity::class.java)
        Repository.dealOnlineConfig()
    }

    @Test
    fun iconsOpenSettingsAndIpButNotWhileConnectingAndBackStays() {
        val home = startHome()
        // While connecting, taps on both icons are ignored and home stays on top.
        VpnStateManager.nowState = VPN.State.CONNECTING
        host.tap("left_iv")
        host.tap("right_iv")
        assertSame(home, host.top)
        VpnStateManager.nowState = VPN.State.NOT_CONNECT
        Thread.sleep(650) // taps on one view count only 600 ms apart
        host.tap("left_iv")
        assertTrue(host.top is SettingActivity)
        host.back()
        host.tap("right_iv")
        assertTrue(host.top is IpActivity)
        // The IP screen is finished directly; then back on home must neither close home nor
        // uncover another screen.
        host.top!!.finish()
        host.settle()
        host.back()
        assertSame(home, host.top)
        assertFalse(home.isFinishing)
        val policy = home.binding.text2.text as Spanned
        // single() requires exactly one clickable span in the policy text; clicking it opens the
        // privacy details.
        policy.getSpans(0, policy.length, ClickableSpan::class.java).single().onClick(home.binding.text2)
        host.settle()
        assertTrue(host.top is PrivacyDetailActivity)
    }

    @Test
    fun rateDialogOpensOnHomeWhenTheReportCountReachesTwo() {
        // At a count of 2, home shows the rate view and raises the count to 3.
        ReportActivity.count = 2
        startHome()
        host.run(500)
        assertNotNull(host.find("rate_view"))
        assertEquals(3, ReportActivity.count)
    }

    @Test
    fun configsUpdateMessageShowsThePromptAndAForcedOneHidesCancel() {
        configWith("""{"appForceUpdate":false,"dialogMessage":"Faster servers","endApp":0,"startVersion":0,"updateTitle":"New version","upgradePkg":"com.example.newer"}""")
        startHome()
        // Waits up to 5 s for the update dialog.
        assertTrue(host.screen(), host.runUntil(5000) { host.find("upgrade_tv") != null })
        assertEquals("New version", (host.find("text1") as TextView).text.toString())
        assertEquals("Faster servers", (host.find("text2") as TextView).text.toString())
        // A non-forced update shows its cancel button.
        assertTrue(host.find("cancel_tv")!!.isShown)
        host.tap("upgrade_tv")
        // Upgrade sends one intent out of the app, to the store page built from upgradePkg, and
        // the dialog closes.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer", host.outside.single().dataString)
        assertNull(host.find("upgrade_tv"))

        configWith("""{"appForceUpdate":true,"dialogMessage":"Required","endApp":0,"startVersion":0,"updateTitle":"Update now","upgradePkg":"com.example.newer"}""")
        // Going to settings and back brings home up again, and home then shows the forced prompt
        // without cancel.
        host.tap("left_iv")
        host.back()
        host.run(500)
        assertEquals("Update now", (host.find("text1") as TextView).text.toString())
        assertFalse(host.find("cancel_tv")!!.isShown)
    }
}
