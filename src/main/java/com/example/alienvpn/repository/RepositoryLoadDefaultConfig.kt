/*
 * Reads the bundled default config from assets and assigns config only after Gson has parsed it.
 * use closes the asset stream whether or not parsing succeeds.
 */
package com.example.alienvpn.repository

import android.util.Log
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.repository.entity.ConfigEntity
import com.google.gson.Gson

/**
 * The Int is Log.d's result from either branch; config stays unchanged when the asset fails to
 * open or parse.
 */
internal fun Repository.loadDefaultConfig(): Int =
    try {
        AlienApplication.context.assets.open("defaultconfig.txt").use { inputStream ->
            this.config =
                Gson().fromJson(inputStream.readBytes().decodeToString(), ConfigEntity::class.java)
            Log.d(Repository.ConfigLog, "使用本地配置:$config")
        }
    } catch (e: Exception) {
        // A missing asset and a parse error both land here.
        Log.d(Repository.ConfigLog, "使用本地配置失败")
    }
