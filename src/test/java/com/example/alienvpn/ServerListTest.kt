/*
 * Tests the server list screen against a backend list cut down to its Japan and Singapore servers.
 * The cases are refresh order and colour bands, picking a country, a refresh that fails, and the
 * smart pick with no list. setUp saves the full list and resets shared singletons and preferences;
 * restore puts the list back and clears any backend failure. openList starts home, narrows the
 * list, and then opens VpsActivity; refreshed taps refresh and waits for both rows to be laid out.
 */
package com.example.alienvpn

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.MutableLiveData
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.network.API
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.example.alienvpn.uis.vps.VpsActivity
import com.example.alienvpn.uis.vps.VpsAdapter
import com.google.gson.JsonArray
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

class ServerListTest : AppTest() {
    private lateinit var allFrees: JsonArray

    @Before
    fun setUp() {
        // A deep copy, so restore can put the full list back after openList has replaced it.
        allFrees = backend.vps.getAsJsonObject("response").getAsJsonArray("frees").deepCopy()
        // No listed country is preferred, so rows follow the ping alone.
        sp_alien.edit().putString("GOOD_GOOD_COUNTRY", "US").commit()
        // The user allowed the app's VPN before.
        ShadowVpnService.setPrepareResult(null)
        VpsActivity.isSmartClick = true
        // An ad or a connection left open by an earlier test in this JVM.
        AlienAdManager.isShowingBigAd = false
        VpnStateManager.nowState = VPN.State.NOT_CONNECT
        VpnStateManager.stateFlow.value = VPN.State.NOT_CONNECT
        // Opening the list sets autoConnect; a new home would connect to the last selected server.
        MainViewModel.autoConnect = false
    }

    @After
    fun restore() {
        if (VpnStateManager.isConnected()) MainViewModel.myVpnInstance.disConnect()
        backend.setFailWith(null)
        // add replaces the narrowed "frees" array with the saved one.
        backend.vps.getAsJsonObject("response").add("frees", allFrees)
    }

    private fun openList(beforeTap: () -> Unit = {}): VpsActivity {
        startHome()
        // From now on the backend serves only the JP servers (listed first, pings 210 and 236) and the SG ones (188, 205).
        val two = JsonArray()
        // Japan's entries are added first, then Singapore's, keeping each country's list order.
        listOf("JP", "SG").forEach { c -> allFrees.filter { it.asJsonObject["serverCouAbbr"].asString == c }.forEach(two::add) }
        backend.vps.getAsJsonObject("response").add("frees", two)
        beforeTap()
        host.tap("vps_layout")
        return host.top as VpsActivity
    }

    private fun refreshed(list: VpsActivity): List<VpsAdapter.VpsViewHolder> {
        host.tap("right_iv")
        val rows = list.binding.recyclerView
        // The rows exist once a frame has laid the list out.
        assertTrue(host.runUntil { rows.adapter!!.itemCount == 2 && !list.binding.blockingView.isShown && rows.findViewHolderForAdapterPosition(1) != null })
        // The cast fails if a row is not a VpsViewHolder.
        return (0..1).map { list.binding.recyclerView.findViewHolderForAdapterPosition(it) as VpsAdapter.VpsViewHolder }
    }

    @Test
    fun refreshShowsOneRowPerCountryInPingOrderWithItsBand() {
        val rows = refreshed(openList())
        // One row per country, sorted by best ping: Singapore's 188 comes before Japan's 210.
        assertEquals(listOf("Singapore" to "188ms", "Japan" to "210ms"), rows.map { it.serverName.text.toString() to it.serverDelay.text.toString() })
        assertEquals(listOf(Color.parseColor("#4793FF"), Color.parseColor("#FCC318")), rows.map { it.serverDelay.currentTextColor })
        // The delay icon's fill uses the same colour as the delay text of its row.
        assertEquals(listOf(0xFF4793FF.toInt(), 0xFFFCC318.toInt()), rows.map { (it.delayIv.drawable as GradientDrawable).color!!.defaultColor })
    }

    @Test
    fun pickingARowSelectsAServerOfThatCountryAndHomeConnectsToIt() {
        refreshed(openList())
        // Row 1 is Japan, the second row after sorting.
        host.tapRow(1)
        val home = host.top as MainActivity
        val picked = Repository.selectedMyServer.value!!
        // Japan's servers under 1.2 × 210 ms: both.
        assertEquals("JP", picked.serverCouAbbr)
        // Picking a row clears the smart flag, and home shows the picked alias.
        assertFalse(VpsActivity.isSmartClick)
        assertEquals(picked.webAlias, home.binding.vpsTitle.text.toString())
        assertTrue(host.runUntil { VpnStateManager.nowState == VPN.State.CONNECTED })
        assertEquals(picked.webAlias, MainViewModel.myConnectEntity.serverName)
        // The connect entity's single TCP and UDP ports rebuild the picked cryptport string.
        assertEquals(picked.cryptport, MainViewModel.myConnectEntity.let { "tcp:${it.tcpPorts.single()},udp:${it.udpPorts.single()}" })
    }

    @Test
    fun refreshWithTheBackendDownKeepsTheListAndTheChoice() {
        val list = openList()
        refreshed(list)
        // Set false to check that a failed refresh leaves it so.
        VpsActivity.isSmartClick = false
        backend.setFailWith(500)
        // The request count before the tap, so the wait below can see the new request.
        val asked = backend.requestsTo(API.vps_url).size
        Thread.sleep(700) // singleClick ignores taps within 600 ms (wall clock) of the last one
        host.tap("right_iv")
        // Waits for the failed request to arrive and for the blocking view to hide again.
        assertTrue(host.runUntil { backend.requestsTo(API.vps_url).size > asked && !list.binding.blockingView.isShown })
        // Both rows from the last good refresh remain.
        assertEquals(2, list.binding.recyclerView.adapter!!.itemCount)
        assertFalse(VpsActivity.isSmartClick)
    }

    @Test
    fun smartPickWithNoListOrAnEmptyOneSendsHomeTheNeizhiExtra() {
        // A fresh MutableLiveData holds no value, so the smart pick sees no list at all.
        val list = openList { Repository.vpsLiveData = MutableLiveData() }
        list.binding.smartLayout.performClick()
        val intent = shadowOf(host.app).peekNextStartedActivity()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("neizhi", intent.getStringExtra("neizhi"))
        // and so does an empty list
        shadowOf(host.app).nextStartedActivity
        Repository.vpsLiveData.value = emptyList()
        // Waits out the single-click window before clicking again.
        Thread.sleep(700)
        list.binding.smartLayout.performClick()
        assertEquals("neizhi", shadowOf(host.app).peekNextStartedActivity().getStringExtra("neizhi"))
    }
}
