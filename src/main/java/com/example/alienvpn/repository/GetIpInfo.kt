/*
 * Fetches IP details into Repository.ipEntity and returns true on success, or false if any
 * exception is thrown.
 */
package com.example.alienvpn.repository

import com.example.alienvpn.network.ServiceCreater

suspend fun getIpInfo(): Boolean {
    return try {
        Repository.ipEntity = ServiceCreater.api.getIpJson()
        // An existing ipCountry is never overwritten; only a null one is filled.
        if (null == Repository.ipCountry) {
            Repository.ipCountry = Repository.ipEntity?.countryCode
        }
        true
    } catch (e: Exception) {
        false
    }
}
