/*
 * Tests the settings and network screens by tapping views by id name through host and checking
 * which activity is on top and which intents are listed in host.outside. The rate test expects
 * three stars only to close the dialog and four to open the store page. Share sends that same
 * store link, and feedback gives a mailto intent once a mail app is installed. The network test
 * waits up to five seconds for the animation to end before it reads the filled details.
 */
package com.example.alienvpn

import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.clorisblue.proxy.R
import com.example.alienvpn.uis.AboutActivity
import com.example.alienvpn.uis.NetworkActivity
import com.example.alienvpn.uis.PrivacyDetailActivity
import com.example.alienvpn.uis.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    /**
     * The Play Store page for the app's package, which the rate, share and five-star paths are all
     * expected to send.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.clorisblue.proxy"

    /**
     * Reads the current text of the view with this id name; throws if the view is missing, since
     * null cannot be cast to TextView, or if it is not a TextView.
     */
    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Every settings test except the network one starts here, so each depends on left_iv leading
     * from home to SettingActivity.
     */
    private fun openSettings() {
        startHome()
        host.tap("left_iv")
        assertTrue(host.top is SettingActivity)
    }

    @Test
    fun rateDialogFourStarsOpenTheStoreThreeOnlyClose() {
        openSettings()
        host.tap("rate_layout")
        // Three stars must close the dialog and send nothing, so outside is still empty.
        host.tap("rate_view 3")
        assertNull(host.find("rate_view"))
        assertTrue(host.outside.isEmpty())
        Thread.sleep(650) // taps on one view count only 600 ms apart
        host.tap("rate_layout")
        host.tap("rate_view 4")
        assertNull(host.find("rate_view"))
        // single() fails unless exactly one intent is listed, which proves the three-star tap
        // added none.
        assertEquals(Intent.ACTION_VIEW, host.outside.single().action)
        assertEquals(store, host.outside.single().dataString)
    }

    @Test
    fun aboutShowsTheInstalledVersion() {
        // Set before the settings open so the about screen reads 2.7.1; the expected text joins
        // the label to it with no space.
        shadowOf(host.app.packageManager).getInternalMutablePackageInfo(host.app.packageName).versionName = "2.7.1"
        openSettings()
        host.tap("about_layout")
        assertTrue(host.top is AboutActivity)
        assertEquals("Current Version:2.7.1", text("tv_version"))
        host.tap("iv_back")
        assertTrue(host.top is SettingActivity)
    }

    @Test
    fun privacyLoadsThePolicyShareSendsTheStoreLinkFeedbackNeedsAMailApp() {
        openSettings()
        host.tap("privacy_layout")
        assertTrue(host.top is PrivacyDetailActivity)
        assertEquals("https://policy-host.example/privacys", shadowOf(host.find("web_view") as WebView).lastLoadedUrl)
        host.tap("back_iv")
        // No mail app is installed yet, so this feedback tap must send nothing: single() below
        // expects only the share intent.
        host.tap("feed_layout")
        host.tap("share_layout")
        assertEquals(Intent.ACTION_SEND, host.outside.single().action)
        assertEquals(store, host.outside.single().getStringExtra(Intent.EXTRA_TEXT))
        // Registering a mailto handler lets the second feedback tap go out, checked through
        // outside.last().
        host.install("mail", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        Thread.sleep(650) // taps on one view count only 600 ms apart
        host.tap("feed_layout")
        assertEquals("mailto:", host.outside.last().dataString)
        assertEquals(1, host.outside.last().getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)
        assertTrue(host.top is SettingActivity)
    }

    @Test
    fun networkDetailsFillWhenTheAnimationEnds() {
        host.launch(NetworkActivity::class.java)
        val lottie = host.find("lottie_view") as LottieAnimationView
        // Waits up to 5,000 ms for the info layout; the checks after it expect the animation at
        // its end (progress 1) and hidden.
        assertTrue(host.runUntil(5_000) { host.find("info_layout")!!.isShown })
        assertEquals(1f, lottie.progress)
        assertFalse(lottie.isShown)
        assertTrue(host.find("left_iv")!!.isShown)
        assertEquals("unknow", text("name_tv"))
        // The date text is passed as the message, so a failed match shows the actual value.
        assertTrue(text("date_tv"), text("date_tv").matches(Regex("\\w{3} \\d{2} \\d{4}")))
        // The expected DNS and firewall results follow the network result, so the test passes
        // online or offline.
        val net = text("network_tv") == "Yes"
        assertEquals(if (net) "Success" else "Fail", text("dns_tv"))
        assertEquals(if (net) "Success" else "Fail", text("firewall_tv"))
        host.tap("alien_rate 5")
        assertEquals(store, host.outside.single().dataString)
        // the rated stars show full
        val full = ContextCompat.getDrawable(host.app, R.drawable.ic_star_full)!!.constantState
        // Child 4 is the fifth star; its drawable must share the full star's constant state.
        assertEquals(full, ((host.find("alien_rate") as ViewGroup).getChildAt(4) as ImageView).drawable.constantState)
        // After the five-star rating the row is hidden, and this tap adds no second intent.
        host.tap("alien_rate 4")
        assertEquals(1, host.outside.size)
        assertFalse(host.find("alien_rate")!!.isShown)
        host.tap("left_iv")
        // The network screen was launched alone, so going back leaves no activity.
        assertTrue(host.stack.isEmpty())
    }
}
