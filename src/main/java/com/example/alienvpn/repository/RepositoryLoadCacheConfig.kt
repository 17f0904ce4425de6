/*
 * Reads config.txt into Repository.config, using the default config if reading or parsing throws.
 * It then runs dealOnlineConfig and launches an online fetch and a refresh coroutine.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.repository.entity.ConfigEntity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.loadCacheConfig(): Job {
    try {
        AlienApplication.context.openFileInput("config.txt").use { inputStream ->
            Repository.config =
                Gson().fromJson(inputStream.readBytes().decodeToString(), ConfigEntity::class.java)
        }
    } catch (e: Exception) {
        // 缓存不可用时回退到本地配置
        Repository.useDefaultConfig()
    }
    Repository.dealOnlineConfig()
    launch {
        Repository.onlineConfig()
    }
    // Only the refresh coroutine's Job is returned, so the caller cannot track or cancel the
    // online fetch through it.
    return launch { Repository.refreshConfig() }
}
