/*
 * Launches a loop that waits Repository.time_configet, fetches the online config and repeats until
 * the scope is cancelled.
 */
package com.example.alienvpn.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshConfigJob(): Job =
    launch {
        while (isActive) {
            delay(Repository.time_configet)
            Repository.onlineConfig()
        }
    }
