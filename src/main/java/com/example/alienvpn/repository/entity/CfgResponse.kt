/*
 * Immutable data class that nests AdOuter, Strategy and UpdateMessage values beside Boolean
 * switches and Int settings; none of its properties is nullable.
 */
package com.example.alienvpn.repository.entity

data class CfgResponse(
    val adOuter: List<AdOuter>,
    val blacklist: String,
    val firstlinkcountry: String,
    val strategyList: List<Strategy>,
    val switch_firstopenads: Boolean,
    val switch_report: Boolean,
    val switch_vpslist: Boolean,
    val switch_ip: Boolean,
    val time_configet: Int,
    val time_loadingmax:Int,
    val time_maxconnect: Int,
    val time_navmax: Int,
    val delay_load: Boolean,
    val updateMessage: UpdateMessage
)
