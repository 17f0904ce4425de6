/*
 * Pings the VPS servers, then hands the results to Repository.dealByCountry for grouping by
 * country.
 */
package com.example.alienvpn.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.dealVpsWithPing() {
    val pingServers = async {
        Repository.pingVps()
    }

    // The async result is awaited at once, so pinging finishes before grouping begins.
    val allFrees = pingServers.await()
    Repository.dealByCountry(allFrees.toMutableList())
}
