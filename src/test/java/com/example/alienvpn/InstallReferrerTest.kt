/*
 * Checks the install-referrer handling of the first start once for each referrer, through the
 * subclasses OrganicInstallTest and PaidInstallTest. The paid class sets PlayStoreStandIn.referrer
 * before its class runs and sets it back afterwards, so later classes see the organic one again.
 */
package com.example.alienvpn

import com.example.alienvpn.extension.sp_alien
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import stubs.start.PlayStoreStandIn

/** At its first start the app asks the store for the install referrer: it decides organic (nature) or paid users. */
abstract class InstallReferrerTest(private val referrer: String, private val nature: Boolean) : AppTest() {
    @Test
    fun theStoresReferrerDecidesTheUserAndReachesAdjust() {
        // The default true keeps the wait going until the upload flag has been written false.
        assertTrue(host.runUntil(1000) { !sp_alien.getBoolean("KEY_UPLOAD_INSTALL", true) })
        assertEquals(nature, AlienApplication.isNatureUser)
        // The default is the opposite of the expected value, so a missing key fails.
        assertEquals(nature, sp_alien.getBoolean("isNatureUser", !nature))
        assertTrue(ShadowLog.getLogsForTag("AdjustStandIn").any { it.msg.contains("clorisblueURL=$referrer") })
    }
}

class OrganicInstallTest : InstallReferrerTest(PlayStoreStandIn.ORGANIC, true)

class PaidInstallTest : InstallReferrerTest(PlayStoreStandIn.PAID, false) {
    companion object {
        @JvmStatic
        @BeforeClass
        fun paidInstall() {
            PlayStoreStandIn.referrer = PlayStoreStandIn.PAID
        }

        @JvmStatic
        @AfterClass
        fun organicAgain() {
            PlayStoreStandIn.referrer = PlayStoreStandIn.ORGANIC
        }
    }
}
