/*
 * Immutable data class that groups a named list of InnerAd entries with an openAdv flag.
 */
package com.example.alienvpn.repository.entity

data class AdOuter(
    val adName: String,
    val innerAdList: List<InnerAd>,
    val openAdv: Boolean
)
