/*
 * Shared JUnit base run by Robolectric. The host boots once per class, each test gets a new
 * AndroidHost, and the two @Before methods reset app state that outlives a test. After each test
 * the screens are closed and the preferences wiped, and startHome is the common route to the home
 * screen.
 */
package com.example.alienvpn

import android.os.Looper
import androidx.lifecycle.LiveData
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.LaunchsActivity
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.example.alienvpn.uis.home.MainActivity
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.start.AndroidHost
import stubs.start.PlayStoreStandIn

/**
 * Base of the app's tests: the app runs under the start harness (AndroidHost) against the stand-in backend, on a
 * device whose store holds an organic referrer for the install.
 * App singletons (Repository, VpnStateManager, AlienAdManager) outlive a test: set what a test needs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayStoreStandIn::class])
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Booting once per class keeps the backend up for every test in that class.
            AndroidHost.boot()
        }
    }

    lateinit var host: AndroidHost
    val backend get() = AndroidHost.backend

    @Before
    fun setUpHost() {
        host = AndroidHost()
        // An earlier test closed its screens, which sent the app to the background: start in the foreground.
        AlienLifecycleCallbacks.isBackground = false
    }

    /**
     * A post an earlier test left queued went with that test's main looper, and a LiveData with a
     * pending post skips every later one: clear what is still pending once the looper is idle.
     */
    @Before
    fun clearDroppedPosts() {
        shadowOf(Looper.getMainLooper()).idle()
        // mPendingData and NOT_SET are private LiveData fields reached by reflection. Setting the
        // field back to NOT_SET lets the next postValue schedule a new dispatch.
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        listOf(Repository.smartServer, Repository.selectedMyServer, Repository.vpsLiveData, VpnStateService.time2endLiveData,
            VpnStateManager.downSpeedLiveData, VpnStateManager.uploadSpeedLiveData).forEach { pending.set(it, notSet) }
    }

    /**
     * The app's singletons outlive the test: leave no screen open. sp_alien keeps the first test's preferences
     * object: clear it, so that the next test's app starts as a fresh install, as Robolectric means it to.
     */
    @After
    fun closeScreens() {
        host.finishAll()
        // commit finishes the write before it returns, unlike apply.
        sp_alien.edit().clear().commit()
    }

    /** A user who agreed to the privacy policy taps the launcher icon and reaches home. */
    fun startHome(): MainActivity {
        // Here false means agreed, so LaunchsActivity skips PrivacyActivity.
        sp_alien.edit().putBoolean("PRIVACY_AGREE", false).apply()
        host.launch(LaunchsActivity::class.java)
        // host.screen() is the failure message, and 30000 ms leaves room for the consent step, the
        // progress bar and the open ad before home.
        assertTrue(host.screen(), host.runUntil(30_000) { host.top is MainActivity })
        return host.top as MainActivity
    }
}
