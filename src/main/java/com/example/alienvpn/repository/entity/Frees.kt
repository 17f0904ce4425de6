package com.example.alienvpn.repository.entity

/**
 * One server of the vps list. ping and isSelect are also set on the client; the defaults let Gson
 * build an entry whose payload leaves a key out.
 */
data class Frees(
    var ping: Float = 0f,
    val serverCouAbbr: String = "",
    val proxCou: String = "",
    val loadRate: Int = 0,
    val serverAddress: String = "",
    val webAlias: String = "",
    val privateName: String = "",
    val privatePwd: String = "",
    val cryptport: String = "",
    val serverGN: String = "",
    var isSelect: Boolean = false
)
