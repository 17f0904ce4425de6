/*
 * Pulls the online config, caches it, then applies it, logging start, success and failure events
 * to Firebase Analytics; exceptions are caught and logged rather than rethrown.
 */
package com.example.alienvpn.repository

import android.util.Log

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.network.ServiceCreater
import com.google.firebase.analytics.ktx.ParametersBuilder

suspend fun onlineConfig(): Int {
    return try {
        AlienApplication.firebaseAnalytics.logEvent("backbend_pull", ParametersBuilder().bundle)
        // A null response makes !! throw, so it is handled in the catch and logged as a failed
        // pull.
        Repository.config = ServiceCreater.api.onlineConfig()!!
        // Caching happens before dealOnlineConfig, so a failure while applying still leaves the
        // new config cached and in Repository.config.
        Repository.cacheOnlineConfig()
        Repository.dealOnlineConfig()
        AlienApplication.firebaseAnalytics.logEvent("backbend_pull_success", ParametersBuilder().bundle)
        Log.d(Repository.ConfigLog, "使用线上配置成功:${Repository.config}")
    } catch (e: Exception) {
        e.printStackTrace()
        AlienApplication.firebaseAnalytics.logEvent("backbend_pull_fail", ParametersBuilder().bundle)
        Log.d(Repository.ConfigLog, "线上配置失败 ${e.message}")
    }
}
