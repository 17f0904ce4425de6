/*
 * Wraps a CfgResponse together with an Int responseCode and responseMsg text.
 */
package com.example.alienvpn.repository.entity

data class ConfigEntity(
    val response: CfgResponse,
    val responseCode: Int,
    val responseMsg: String
)
