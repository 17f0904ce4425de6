/*
 * Runs real connect attempts from the home screen against servers in the backend's list. It covers
 * a successful connect with its report screens, countdown and notification, a connect to
 * unreachable ports, a connect interrupted by going to the background, and one ended by a used-up
 * time budget. It also checks the speed text format and the exit on a China IP. homeWith selects a
 * server the way the list screen does, and connect taps connect and waits for the success report.
 * VpnStateManager and ReportActivity outlive the activity stack, so endSession disconnects them
 * and resets their state after each test.
 */
package com.example.alienvpn

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.clorisblue.proxy.R
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.uis.LaunchsActivity
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.example.alienvpn.uis.report.ReportActivity
import com.example.alienvpn.uis.report.ReportDisActivity
import com.example.alienvpn.uis.report.ReportFailActivity
import com.google.gson.Gson
import com.module.aliencore.wrappercore.NetWorkTraffics
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.security.Permission

class ConnectTest : AppTest() {

    @After
    fun endSession() {
        // Disconnects only if a session is live or still being set up; the other states need no
        // call.
        if (VpnStateManager.isConnected() || VpnStateManager.isConnecting()) MainViewModel.myVpnInstance.disConnect()
        // Clears the looked-up IP entity so the next test's home does not see this one.
        Repository.ipEntity = null
        host.finishAll()
        // A failed attempt keeps CONNECT_FAIL (the core's NOPROCESS after it is ignored, so the fail report can read
        // it), and a home created later collects the state flow's value as a connect that just ended: reset both.
        VpnStateManager.nowState = VPN.State.NOT_CONNECT
        VpnStateManager.stateFlow.value = VPN.State.NOT_CONNECT
        // this test's attempts and report screens count for no later test (connect report, rate prompt)
        VpnStateManager.serverInfoList.clear()
        ReportActivity.count = 0
    }

    /** Home after a launch without the open ad (its pool is another job's). */
    private fun home(): MainActivity {
        // apply() updates the in-memory preference at once, so the launch started next already
        // reads false.
        sp_alien.edit().putBoolean("FIRST_INSTALL", false).apply()
        Repository.switch_firstopenads = false
        AlienLifecycleCallbacks.isBackground = false
        AlienAdManager.isShowingBigAd = false
        return startHome()
    }

    /** Home with [alias] of the stand-in backend's list selected, as the server list selects it. */
    private fun homeWith(alias: String): MainActivity {
        val home = home()
        // first() throws NoSuchElementException if the alias is not in the backend's list.
        val entry = backend.vps.getAsJsonObject("response").getAsJsonArray("frees")
            .first { it.asJsonObject["webAlias"].asString == alias }
        // Cleared so that home does not start a connect on its own when the selection changes.
        MainViewModel.autoConnect = false
        // Gson turns the list entry into the same Frees type that the list screen stores.
        Repository.selectedMyServer.value = Gson().fromJson(entry, Frees::class.java)
        // Lets home observe the new selection and show it before any tap.
        host.settle()
        return home
    }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    private fun connect(alias: String): MainActivity {
        val home = homeWith(alias)
        host.tap("connect_iv")
        // home has taken the state (budget started) once the interstitial path opens the success report
        assertTrue(host.screen(), host.runUntil(20_000) { host.top is ReportActivity })
        // The state has to read connected once the success report is on top.
        assertTrue(VpnStateManager.isConnected())
        return home
    }

    @Test
    fun connectShowsCountdownSpeedsNotificationThenDisconnectReportsUsage() {
        val home = connect("New York 1")
        // The attempt record holds the local server with success 1.
        assertTrue(VpnStateManager.serverInfoList.any { it.server == "127.0.0.1" && it.success == 1 })
        // the success report shows download and upload each in its own place
        VpnStateManager.downSpeedLiveData.value = "9.0 Kbit/s"
        VpnStateManager.uploadSpeedLiveData.value = "1.0 Kbit/s"
        assertEquals("9.0 Kbit/s", text("download_tv"))
        assertEquals("1.0 Kbit/s", text("upload_tv"))
        host.run(2_100) // the add-time dialog can't be cancelled; its close icon shows after 2 s
        host.tap("close_iv")
        // Back leaves the success report, and home must come back on top.
        host.back()
        assertTrue(host.screen(), host.runUntil(5_000) { host.top is MainActivity })

        // the budget's seconds are real ones (app time runs faster here)
        assertTrue(host.runUntil(60_000) { text("second_tv").toIntOrNull() in 50..58 && home.binding.downloadTv.text.endsWith("bit/s") })
        assertTrue(host.find("connected_ui")!!.isShown)
        assertEquals("29", text("min_tv"))

        // the notification shows the remaining time, refreshed each second, and its tap opens the launch screen
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification 102 is the one that shows the connection time.
        val notification = { shadowOf(manager).getNotification(102) }
        // The content view is a RemoteViews; apply inflates it so the use_tv text can be read.
        val left = { notification().contentView.apply(host.app, null).findViewById<TextView>(R.id.use_tv).text.toString() }
        assertEquals(R.layout.layout_notify_success_small, notification().contentView.layoutId)
        val before = left()
        // Waits for the time text to change once, then requires it to read home's hours, 29 and
        // seconds in that format.
        assertTrue(host.runUntil(60_000) { left() != before && left() == text("hours_tv") + ":29:" + text("second_tv") })
        // The tap intent is stored by Robolectric's PendingIntent shadow, and its component must
        // be the launch screen.
        assertEquals(LaunchsActivity::class.java.name,
            shadowOf(notification().contentIntent).savedIntent.component!!.className)

        host.tap("disconnect_iv")
        assertTrue(host.screen(), host.runUntil(5_000) { host.top is ReportDisActivity })
        assertEquals(VPN.State.NOT_CONNECT, VpnStateManager.nowState)
        // At least 2 seconds of use were recorded before the disconnect.
        assertTrue(VpnStateService.recordUseTime >= 2)
        // formatTime takes milliseconds, hence recordUseTime × 1000; the label keeps the
        // full-width colon of the string.
        assertEquals("Usage time：" + VpnStateService.formatTime(VpnStateService.recordUseTime * 1000), text("use_time_tv"))
        // After the disconnect, the notification returns to the plain small layout.
        assertEquals(R.layout.layout_notify_small, notification().contentView.layoutId)
    }

    @Test
    fun unreachablePortsFailToTheFailReport() {
        homeWith("Frankfurt 9")
        host.tap("connect_iv")
        // Allows up to 40 s for every port of Frankfurt 9 to fail before the fail report opens.
        assertTrue(host.screen(), host.runUntil(40_000) { host.top is ReportFailActivity })
        assertEquals(VPN.State.CONNECT_FAIL, VpnStateManager.nowState)
        assertTrue(VpnStateManager.serverInfoList.isNotEmpty())
        assertTrue(VpnStateManager.serverInfoList.all { it.server == "127.0.0.2" && it.success == 0 })
    }

    @Test
    fun leavingTheAppDropsAConnectInProgressButKeepsAnEstablishedOne() {
        // a server that takes the connection and the datagram but never answers: the connect stays in progress
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { tcp ->
            DatagramSocket(0, InetAddress.getLoopbackAddress()).use { udp ->
                homeWith("Frankfurt 9")
                val silent = backend.vps.getAsJsonObject("response").getAsJsonArray("frees")
                    .first { it.asJsonObject["webAlias"].asString == "Frankfurt 9" }.deepCopy().asJsonObject.apply {
                        addProperty("serverAddress", "127.0.0.1")
                        addProperty("cryptport", "tcp:${tcp.localPort},udp:${udp.localPort}")
                    }
                Repository.selectedMyServer.value = Gson().fromJson(silent, Frees::class.java)
                host.settle()
                host.tap("connect_iv")
                assertTrue(host.runUntil(5_000) { VpnStateManager.isConnecting() })
                // A connect still in progress must be dropped once the app is in the background.
                host.toBackground()
                assertTrue(host.runUntil(5_000) { VpnStateManager.nowState == VPN.State.NOT_CONNECT })
            }
        }
        host.toForeground()
        // Brings the app back and clears the stack before the second part starts from a fresh
        // home.
        host.finishAll()

        connect("New York 1")
        host.toBackground()
        // An established connection must still be up after 2 s in the background.
        host.run(2_000)
        assertEquals(VPN.State.CONNECTED, VpnStateManager.nowState)
    }

    @Test
    fun usedUpBudgetDisconnects() {
        connect("London 1")
        // Marks the whole budget as used: useTime × 1000 is written to the used time.
        VpnStateService.totleUseTime = VpnStateService.useTime * 1000
        assertTrue(host.runUntil(5_000) { VpnStateManager.nowState == VPN.State.NOT_CONNECT })
        host.run(500)
        // Home is found through the stack's references; its connected panel must be hidden once
        // the budget ends the session.
        assertEquals(View.GONE, (host.stack.first { it.get() is MainActivity }.get() as MainActivity).binding.connectedUi.visibility)
    }

    @Test
    fun speedTexts() {
        val res = host.app.resources
        // For bit rates the bytes are multiplied by 8 and scaled by 1000: 1_500 bytes give 12_000
        // bits, shown as 12.0 Kbit/s, and 1_500_000 bytes give 12.0 Mbit/s.
        assertEquals("0.0 bit/s", NetWorkTraffics.readByteCounts(0, true, res))
        assertEquals("12.0 Kbit/s", NetWorkTraffics.readByteCounts(1_500, true, res))
        assertEquals("12.0 Mbit/s", NetWorkTraffics.readByteCounts(1_500_000, true, res))
        // Byte sizes scale by 1024: 2_048 bytes give 2.0 KB.
        assertEquals("2.0 KB", NetWorkTraffics.readByteCounts(2_048, false, res))
    }

    @Test
    fun chinaIpShowsAttentionAndEndsTheApp() {
        // the ip lookup of the app's start answers CN for this device's address
        val ips = backend.ipTable.deepCopy()
        // Every entry in the IP table answers CN while home starts; the saved copy is put back in
        // finally, whether or not home() throws.
        backend.ipTable.entrySet().forEach { it.value.asJsonObject.addProperty("countryCode", "CN") }
        val home = try { home() } finally { ips.entrySet().forEach { backend.ipTable.add(it.key, it.value) } }
        // The attention dialog's ok button must be showing.
        assertTrue(host.find("ok_tv")!!.isShown)
        var exit: String? = null
        // checkPermission allows everything else, while checkExit throws, so the app's System.exit
        // becomes an exception that carries the status.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            host.find("ok_tv")!!.performClick()
        } catch (e: SecurityException) {
            exit = e.message
        } finally {
            // The manager is removed even if the click threw something other than
            // SecurityException.
            System.setSecurityManager(null)
        }
        assertEquals("exit 0", exit)
        // Home was finished before the exit call.
        assertTrue(home.isFinishing)
    }
}
