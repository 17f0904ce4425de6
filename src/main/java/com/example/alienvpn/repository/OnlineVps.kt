/*
 * Pulls the server list into Repository.vps, processes it and then caches it, returning whether
 * every step finished without an exception; each outcome is logged to Firebase Analytics.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.network.ServiceCreater
import com.google.firebase.analytics.ktx.ParametersBuilder

suspend fun onlineVps(): Boolean {
    return try {
        AlienApplication.firebaseAnalytics.logEvent("list_pull", ParametersBuilder().bundle)
        // A null response makes !! throw, which is reported as list_pull_fail.
        Repository.vps = ServiceCreater.api.onlineVps()!!
        // Repository.vps is already replaced here, so an exception in dealVps or cacheVps returns
        // false but keeps the new list.
        Repository.dealVps()
        Repository.cacheVps()
        AlienApplication.firebaseAnalytics.logEvent("list_pull_success", ParametersBuilder().bundle)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        AlienApplication.firebaseAnalytics.logEvent("list_pull_fail", ParametersBuilder().bundle)
        false
    }
}
