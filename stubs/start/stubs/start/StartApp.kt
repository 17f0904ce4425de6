/*
 * Commands come from the input property, split on semicolons. The leading config and user ones are
 * applied once in the class setup, before the app starts. The test then opens the launcher screen,
 * plays the remaining commands with half a second run after each, and prints the final screen
 * unless the app ends its process first.
 */
package stubs.start

// Start harness (not part of the app): README's start command runs this under Robolectric. It starts the
// stand-in backend, points the app at it, opens the launcher screen and prints what each screen shows as it
// goes, with the toasts and the notification that the app shows. -Dinput="tap start_tv; wait 12; tap connect_iv; …"
// plays the user: tap <view id>, tapRow <n> (row n of the screen's list), back, leave (home key), return (opens the
// app's task again), wait <seconds> (of real time too),
// show (prints the screen), relaunch (closes every screen and taps the launcher icon again), requests (what the
// backend received), user volume|ordinary (the referrer that the store holds for this install: a paid or an organic
// one; before the other commands), config <key> <json> (sets that key of the backend's config; leading ones before
// the app starts).

import com.example.alienvpn.uis.LaunchsActivity
import com.google.gson.JsonParser
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.PrintStream
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayStoreStandIn::class])
class StartApp {
    companion object {
        private val commands = System.getProperty("input", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        /** The leading config and user commands: the backend and the store hold them before the app starts. */
        private val setup = commands.takeWhile { it.startsWith("config ") || it.startsWith("user ") }

        @JvmStatic
        @BeforeClass
        fun backend() {
            AndroidHost.boot()
            AndroidHost.backend.setLog(System.out)
            for (command in setup) {
                println("> $command")
                val arg = command.substringAfter(' ')
                if (command.startsWith("user ")) {
                    PlayStoreStandIn.referrer = if (arg == "volume") PlayStoreStandIn.PAID else PlayStoreStandIn.ORGANIC
                } else {
                    config(arg)
                }
            }
            // The stand-in ad SDK draws no ads full screen: the revenue that Adjust hears of shows each one shown.
            ShadowLog.stream = object : PrintStream(System.out, true) {
                override fun println(x: String?) {
                    if (x != null && x.contains("/AdjustStandIn: ad revenue")) super.println(x)
                }
            }
        }
    }

    @Test
    fun start() {
        val host = AndroidHost()
        host.log = { println(it) }
        // The app may end its own process (exitProcess): the run then ends there, as the app does on a device.
        System.setSecurityManager(object : SecurityManager() {
            // This empty body grants every permission, unlike SecurityManager's own check against
            // the access policy, so that only process exits are stopped.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("[system] the app ended its process (exit $status)")
        })
        try {
            play(host, commands.drop(setup.size))
        } catch (e: SecurityException) {
            println(e.message)
            return
        } finally {
            System.setSecurityManager(null)
        }
        println(host.screen())
    }

    private fun play(host: AndroidHost, commands: List<String>) {
        host.launch(LaunchsActivity::class.java)
        host.run(2000)
        for (command in commands) {
            println("> $command")
            val word = command.substringBefore(' ')
            val arg = command.substringAfter(' ', "")
            when (word) {
                "tap" -> host.tap(arg)
                "tapRow" -> host.tapRow(arg.toInt())
                "back" -> host.back()
                "leave" -> host.toBackground()
                "return" -> host.toForeground()
                "wait" -> host.run((arg.toDouble() * 1000).toLong(), realTime = true)
                "show" -> println(host.screen())
                "relaunch" -> {
                    host.finishAll()
                    host.launch(LaunchsActivity::class.java)
                }
                "requests" -> AndroidHost.backend.requests.forEach { println("${it.method} ${it.path} ${it.params}") }
                "user" -> println("the store's referrer is given before the other commands")
                "config" -> config(arg)
                else -> println("unknown command '$word'")
            }
            host.run(500)
        }
    }

}

/** "key json": what the backend's config answers under response.key from now on. */
private fun config(arg: String) {
    AndroidHost.backend.config.getAsJsonObject("response").add(arg.substringBefore(' '), JsonParser.parseString(arg.substringAfter(' ')))
}
