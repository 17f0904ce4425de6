/*
 * Launches a loop that fetches nodes online only while the VPN is disconnected, so the first check
 * comes after one full wait.
 */
package com.example.alienvpn.repository

import com.module.aliencore.wrappercore.VpnStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshVpsJob(): Job =
    launch {
        if (!isActive) return@launch
        // 每 30 分钟在未连接时刷新一次节点
        delay(1800000L)
        while (true) {
            if (!VpnStateManager.isConnected()) {
                Repository.onlineVps()
            }
            // If cancellation lands during onlineVps, this exits before the next wait.
            if (!isActive) return@launch
            delay(1800000L)
        }
    }
