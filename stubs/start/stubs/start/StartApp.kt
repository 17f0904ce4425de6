package stubs.start

// Start harness (not part of the app): README's start command runs this under Robolectric. It starts the
// stand-in backend, points the app at it, opens the launcher screen and prints what each screen shows as it
// goes. -Dinput="tap start_tv; wait 12; tap connect_iv; …" plays the user: tap <view id>, tapRow <n> (row n of
// the screen's list), back, wait <seconds>,
// show (prints the screen), relaunch (closes every screen and taps the launcher icon again), requests (what the
// backend received).

import com.example.alienvpn.uis.LaunchsActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            AndroidHost.backend.setLog(System.out)
        }
    }

    @Test
    fun start() {
        val host = AndroidHost()
        host.log = { println(it) }
        host.launch(LaunchsActivity::class.java)
        host.run(2000)
        for (command in System.getProperty("input", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $command")
            val word = command.substringBefore(' ')
            val arg = command.substringAfter(' ', "")
            when (word) {
                "tap" -> host.tap(arg)
                "tapRow" -> host.tapRow(arg.toInt())
                "back" -> host.back()
                "wait" -> host.run((arg.toDouble() * 1000).toLong())
                "show" -> println(host.screen())
                "relaunch" -> {
                    host.stack.forEach { it.get().finish() }
                    host.settle()
                    host.launch(LaunchsActivity::class.java)
                }
                "requests" -> AndroidHost.backend.requests.forEach { println("${it.method} ${it.path} ${it.params}") }
                else -> println("unknown command '$word'")
            }
            host.run(500)
        }
        println(host.screen())
    }
}
