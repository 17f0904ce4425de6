/*
 * Drives the app against a local HTTP backend whose answers the tests set and whose recorded
 * requests they read back. The areas covered are the payload cipher, the signed request path,
 * config and server-list loading from the asset, the network and the file cache, the refresh loop,
 * error codes, the IP screen, and the connection and ad-value reports. The app's own start fetches
 * and caches concurrently, so most tests first wait in firstStartDone; otherwise that start could
 * overwrite what a test has set up. The backend and the Repository singletons are shared by every
 * later test in the JVM, so any test that makes the backend fail or stop restores it in a finally
 * block.
 */
package com.example.alienvpn

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.network.API
import com.example.alienvpn.network.ServiceCreater
import com.example.alienvpn.repository.HttpCodeDeal
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.loadCacheConfig
import com.example.alienvpn.repository.loadCacheVps
import com.example.alienvpn.uis.IpActivity
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencry.AlienCry
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.backend.StandInBackend
import java.io.File

class BackendTest : AppTest() {
    /**
     * A getter, so each access reads the filesDir of the current host app, where the cache files
     * config.txt and vps.txt are written.
     */
    private val files get() = host.app.filesDir

    /**
     * The app's own start (no cache in a fresh test) has fetched and cached the online config and list: both of its
     * online config loads (the first and the refresh loop's first round) came after its default one and are dealt
     * with and kept (earlier tests' refresh loops may have written the cache already).
     */
    private fun firstStartDone() {
        // Done means both cache files exist and at least two config-success lines follow the first
        // "default config" line. If that line is absent, indexOfFirst gives -1, drop(0) keeps the
        // whole log, and every success line counts.
        assertTrue(host.runUntil(30_000) {
            val logs = ShadowLog.getLogsForTag("ConfigLog").map { it.msg }
            File(files, "config.txt").exists() && File(files, "vps.txt").exists() &&
                logs.drop(logs.indexOfFirst { it.startsWith("default config") } + 1).count { it.startsWith("云控获取成功") } >= 2
        })
        Thread.sleep(300) // each answer is dealt with and cached right after its log line
    }

    /** The cached config; a refresh loop may be rewriting it (the file is empty for a moment). */
    private fun cachedConfig() = (1..100).asSequence().map { File(files, "config.txt").readText() }.first { it.isNotEmpty() }

    /**
     * Reads a view's current text by its id name; the cast throws if the view found is not a
     * TextView.
     */
    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    @Test
    fun alienCryRoundTrip() {
        val plain = "{\"user_ip\":\"127.0.0.1\",\"nation\":\"US\"}".encodeToByteArray()
        // The same two trailing arguments must be passed to alienCry and alienDecry for the bytes
        // to come back unchanged.
        val sealed = AlienCry.alienCry(plain, 1, 0)
        // Sealed bytes need not be valid UTF-8, so they are decoded leniently; the check asserts
        // only that the field name no longer shows in clear.
        assertFalse(sealed.decodeToString(throwOnInvalidSequence = false).contains("user_ip"))
        assertArrayEquals(plain, AlienCry.alienDecry(sealed, 1, 0))
    }

    @Test
    fun interceptorRequestIsReadBackByTheBackend() {
        // A nanoTime probe makes this request unique, so single() picks it out among the config
        // requests the app's own start sends.
        val params = JsonObject().apply { addProperty("probe", "p${System.nanoTime()}") }
        // The call goes through the app's own Retrofit service, so the interceptor's encoding and
        // the answer's decoding are both exercised.
        val answer = runBlocking { ServiceCreater.api.onlineConfig(params) }!!
        val got = backend.requestsTo(API.config_url).single { it.params == params }
        // The sign the backend read must be the app's signString, and the decoded answer must
        // carry the backend's firstlinkcountry, so the request and the answer both pass through
        // intact.
        assertEquals(AlienApplication.signString, got.sign)
        assertEquals(backend.config.getAsJsonObject("response")["firstlinkcountry"].asString, answer.response.firstlinkcountry)
    }

    @Test
    fun firstStartLoadsDefaultAssetThenOnlineConfigAndList() {
        firstStartDone()
        // Lets LiveData values posted by the last config and list handling reach their observers
        // before they are read.
        host.run(200)
        val logs = ShadowLog.getLogsForTag("ConfigLog").map { it.msg }
        val default = logs.indexOfFirst { it.startsWith("default config") }
        // The log is the failure message; -1 from a missing default line fails the first half of
        // the check.
        assertTrue(logs.toString(), default >= 0 && default < logs.indexOfFirst { it.startsWith("云控获取成功") })
        // time_loadingmax and firstlinkcountry of the backend's config, not of the asset
        assertEquals(6, sp_alien.getInt("LAUNCH_TIME", 0))
        assertEquals("US,GB", sp_alien.getString("GOOD_GOOD_COUNTRY", null))
        // The cached list is the backend's, not the asset's.
        assertTrue(File(files, "vps.txt").readText().contains("Singapore 2"))
        // The smart server and the first country group are both taken from the online list.
        assertEquals("New York 1", Repository.smartServer.value?.webAlias)
        assertEquals("United States", Repository.vpsLiveData.value!!.first().first)
    }

    @Test
    fun laterStartUsesTheCache() {
        firstStartDone()
        // A deep copy, so changing it leaves the config the backend serves untouched.
        val config = backend.config.deepCopy()
        config.getAsJsonObject("response").addProperty("time_loadingmax", 7)
        config.getAsJsonObject("response").addProperty("firstlinkcountry", "SG")
        // a slot without ads leaves the rest of the config in force
        config.getAsJsonObject("response").getAsJsonArray("adOuter").add(JsonParser.parseString("{\"adName\":\"ban\",\"openAdv\":true,\"innerAdList\":[]}"))
        // Written as the cache the next loads will read.
        File(files, "config.txt").writeText(config.toString())
        // With every request answered 500, the values 7 and SG can only come from the cache
        // written above.
        backend.setFailWith(500)
        try {
            // coroutineScope returns only after both cache loaders have finished.
            runBlocking { coroutineScope { loadCacheConfig(); loadCacheVps() } }
            host.run(200)
            assertEquals(7, sp_alien.getInt("LAUNCH_TIME", 0))
            // the cached list (vps.txt) with the cached config's preferred country
            assertEquals("Singapore 1", Repository.smartServer.value?.webAlias)
        } finally {
            // Restored even when an assertion fails, so later tests reach a working backend.
            backend.setFailWith(null)
        }
    }

    @Test
    fun refreshLoopEndsWhenCancelled() {
        // refreshConfig hands back the loop's Job; cancelling it must let the Job complete within
        // 5 s of host time.
        val loop = runBlocking { Repository.refreshConfig() }
        loop.cancel()
        assertTrue(host.runUntil(5_000) { loop.isCompleted })
    }

    @Test
    fun serverErrorAndUnreachableBackendKeepThePreviousConfig() {
        firstStartDone()
        // Snapshots of the config in memory and on disk, to be compared after the failed loads.
        val before = Repository.config
        val cached = cachedConfig()
        backend.setFailWith(503)
        val code = try {
            // onlineConfig returns the HTTP status it got, here 503, rather than throwing.
            runBlocking { Repository.onlineConfig() }
        } finally {
            backend.setFailWith(null)
        }
        assertEquals(503, code)
        // onlineVps reports failure as false; the failure mode is reset inside also, before the
        // assertion runs.
        assertEquals(false, runBlocking { backend.setFailWith(500); Repository.onlineVps().also { backend.setFailWith(null) } })
        // With the backend stopped, the connection itself fails, which onlineConfig maps to
        // HttpCodeDeal.CODE_CANT_NET.
        backend.stop()
        val unreachable = try {
            runBlocking { Repository.onlineConfig() }
        } finally {
            backend.start()
        }
        assertEquals(HttpCodeDeal.CODE_CANT_NET, unreachable)
        // The start's other fetch of the same config may land meanwhile: the contents must be the same.
        assertEquals(before, Repository.config)
        assertEquals(cached, cachedConfig())
    }

    @Test
    fun ipScreenShowsTheStandInsAnswerAndBackFinishes() {
        startHome()
        AlienApplication.isNatureUser = true
        host.tap("right_iv")
        // The IP screen's city fills in only when the backend's lookup answer arrives, so this
        // waits for that text rather than for the screen alone.
        assertTrue(host.screen(), host.runUntil { host.top is IpActivity && text("tv_city") == "Ashburn" })
        assertEquals("127.0.0.1", text("tv_ip"))
        assertEquals("United States", text("tv_country"))
        assertEquals("Virginia", text("tv_region"))
        assertEquals("39.0438", text("tv_lat"))
        assertEquals("-77.4874", text("tv_lon"))
        // Back closes the IP screen and returns to home.
        host.back()
        assertTrue(host.top is MainActivity)
    }

    @Test
    fun connectionAndAdValueReportsReachTheBackend() {
        val home = startHome()
        VpnStateManager.serverInfoList.clear()
        VpnStateManager.serverInfoList.add(VPN.ConnectionInfo("127.0.0.1", "18401", 0, 340L, 1))
        // Allows the view model to upload the connection report.
        MainViewModel.canUploadServer = true
        home.model.uploadConnectInfo()
        // A report of an earlier test's real connection may still arrive: this one carries the attempt above.
        val firstPort = { r: StandInBackend.Recorded -> r.params.getAsJsonObject("currentServer")?.getAsJsonArray("portsInfo")?.get(0)?.asJsonObject }
        assertTrue(host.runUntil { backend.requestsTo(API.connectInfo_url).any { firstPort(it)?.get("port_num")?.asInt == 18401 } })
        // If several reports carry port 18401, the last one is the one this call sent.
        val report = backend.requestsTo(API.connectInfo_url).last { firstPort(it)?.get("port_num")?.asInt == 18401 }
        assertEquals(MainViewModel.myConnectEntity.serverName, report.params.getAsJsonObject("currentServer")["serverAlias"].asString)
        assertEquals(340L, firstPort(report)!!["elapsed"].asLong)

        var ad: InterstitialAd? = null
        // The load callback keeps the loaded ad; host.run below lets that callback fire before ad
        // is used.
        InterstitialAd.load(host.app, "unit-int-1", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                ad = interstitialAd
            }
        })
        host.run(100)
        // setAlienAd is called while the state reads connected and the blacklist flag is off; the
        // state is reset in finally so later tests start disconnected.
        VpnStateManager.nowState = VPN.State.CONNECTED
        Repository.isBlackList = false
        try {
            // The wrapper carries place "finish", the unit id and type "int", which the value
            // report sends as adid.
            AlienAdWrapper("finish", true, emptyList()).apply { id = "unit-int-1"; type = "int" }.setAlienAd(ad!!)
        } finally {
            VpnStateManager.nowState = VPN.State.NOT_CONNECT
        }
        // Showing the ad leads to a value report at vpsValue_url, whose first adList entry is read
        // below.
        ad!!.show(home)
        val adReport = { backend.requestsTo(API.vpsValue_url).lastOrNull()?.params?.getAsJsonArray("adList")?.get(0)?.asJsonObject }
        assertTrue(host.runUntil { adReport()?.get("adid")?.asString == "unit-int-1" })
        // The report carries the value as 10_000 micros and the connect entity's hostIp as its ip.
        assertEquals(10_000L, adReport()!!["valueMicros"].asLong)
        assertEquals(MainViewModel.myConnectEntity.hostIp, adReport()!!["ip"].asString)
    }
}
