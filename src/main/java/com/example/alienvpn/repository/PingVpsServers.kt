/*
 * Pings every server in Repository.vps in parallel and returns those same entries with their ping
 * values filled in.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.utils.NetworkPingUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.pingVpsServers(): MutableList<Frees> {
    val vpsFrees = Repository.vps.response.frees
    // Ping every server concurrently and collect the updated entries
    val deferredList = mutableListOf<Deferred<Frees>>()
    // Each async writes ping onto the shared Frees object, so Repository.vps entries change as
    // well.
    for (item in vpsFrees) {
        deferredList.add(async {
            item.ping = NetworkPingUtils.pingUrl(item.serverAddress)
            item
        })
    }
    // awaitAll keeps launch order, and it fails if any ping throws.
    return deferredList.awaitAll().toMutableList()
}
