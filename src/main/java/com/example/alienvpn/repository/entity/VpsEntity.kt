/*
 * Wraps a VpsResponse payload with an integer response code and message text.
 */
package com.example.alienvpn.repository.entity

data class VpsEntity(
    val response: VpsResponse,
    val responseCode: Int,
    val responseMsg: String
)
