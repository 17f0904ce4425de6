/*
 * Measures round-trip time to a host by running ping through a spawned sh process and parsing its
 * summary line. pingUrl quotes the host, executeCommand adds a library path prefix, and
 * executeShellCommand writes to the shell's stdin, waits, and returns stdout, or stderr on a
 * nonzero exit.
 */
package com.example.alienvpn.utils

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.util.regex.Pattern

object NetworkPingUtils {

    private const val PING_COMMAND = "ping -c 3 -i 0.2 -W 1 "
    private val PING_PATTERN = Pattern.compile("=\\s*([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+)/.*\\s*ms")

    /**
     * Wraps the argument in single quotes and turns each inner quote into '\'' so the shell sees
     * one literal word; a'b becomes 'a'\''b'.
     */
    private fun quoteForShell(arg: String): String {
        return "'" + arg.replace("'", "'\\''") + "'"
    }

    private fun executeCommand(command: String): String {
        return executeShellCommand(arrayOf<String?>("LD_LIBRARY_PATH=/vendor/lib*:/system/lib* $command")).orEmpty()
    }

    private fun executeShellCommand(commands: Array<String?>): String? {
        val process: Process
        val os: DataOutputStream
        try {
            process = Runtime.getRuntime().exec("sh")
            os = DataOutputStream(process.outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            os.use {
                commands.filterNotNull().forEach {
                    os.writeBytes("$it\n")
                }
                os.writeBytes("exit\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // Stdout and stderr are read only after waitFor returns; any exception here yields null,
        // and destroy runs on every path.
        val (exitCode, output, errorReader) = try {
            Triple(
                process.waitFor(),
                BufferedReader(InputStreamReader(process.inputStream)).readText(),
                BufferedReader(InputStreamReader(process.errorStream)).readText()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            process.destroy()
        }
        return if (exitCode != 0) errorReader else output
    }
    /**
     * Returns the first rtt value (min) of the ping summary in ms, or 1000 when it can't be read.
     */

    fun pingUrl(url: String): Float {
        val res = executeCommand(PING_COMMAND + quoteForShell(url))
        // For a summary such as "= 10.1/12.3/15.0/2.1 ms", group 1 is 10.1; error text or no match
        // gives 1000.
        val avgRtt = PING_PATTERN.matcher(res).run {
            if (find()) {
                group(1)?.toFloat()
            } else {
                1000f
            }
        }
        return avgRtt ?: 1000f
    }

}
