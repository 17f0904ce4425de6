/*
 * Server-list start-up: the file read and dealVps run in the caller's coroutine. Both follow-up
 * tasks are launched as children of the receiver scope, so cancelling that scope stops them.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.repository.entity.VpsEntity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the cached server list from vps.txt, then launches the cache check and the online refresh
 * whether or not the load succeeded; returns the refresh Job.
 */
suspend fun CoroutineScope.loadCacheVps(): Job {
    try {
        val file = AlienApplication.context.openFileInput("vps.txt")
        // use closes the stream even when decoding or Gson parsing throws, and dealVps then does
        // not run.
        file.use {
            val result = it.readBytes().decodeToString()
            Repository.vps = Gson().fromJson(result, VpsEntity::class.java)
        }
        Repository.dealVps()
    } catch (_: Exception) {
    }
    // Launched after the cache attempt, so a missing or corrupt file never stops it.
    launch { Repository.useTempCacheVps() }
    return launch { Repository.onlineVps() }
}
