/*
 * Checks that starting the app reaches home, showing the connect button and a non-empty text1.
 */
package com.example.alienvpn

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startReachesHome() {
        val home = startHome()
        assertTrue(host.find("connect_iv")!!.isShown)
        assertTrue(home.binding.text1.text.isNotEmpty())
    }
}
