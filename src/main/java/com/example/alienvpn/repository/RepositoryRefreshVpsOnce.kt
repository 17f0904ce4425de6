/*
 * Calls Repository.refreshVps once and suspends until it returns.
 */
package com.example.alienvpn.repository

internal suspend fun refreshVpsOnce() {
    Repository.refreshVps()
}
