/*
 * Declares the contract a VPN backend implements, plus its data types: connection endpoints with
 * UDP and port-timeout defaults, a per-attempt result record, and the connection states.
 * setUpCertificate may throw ConfigParseError.
 */
package com.module.aliencore.wrappercore

import com.module.aliencore.core.ConfigParser

interface VPN {

    data class VpnConnection(
        val aliasName: String, val server: String,
        val port: String, val useUdp: Boolean = true, val portTimeOut: Int = 15
    )

    data class ConnectionInfo(val server: String, val port: String, val useUdp: Int, val time: Long, val success:Int)

    enum class State {
        CONNECTING,
        CONNECT_FAIL,
        CONNECTED,
        NOT_CONNECT,
        RE_CONNECTING
    }
    @Throws(ConfigParser.ConfigParseError::class)
    fun setUpCertificate(cert : String)
    fun setVpnConnection(connections: List<VpnConnection>, userName: String = "", userPwd: String = "")
    fun beginConnect()
    fun disConnect()
}
