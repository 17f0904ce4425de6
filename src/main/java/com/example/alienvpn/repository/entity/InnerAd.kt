package com.example.alienvpn.repository.entity

/**
 * One ad unit of an AdOuter place. number is the index of the entry a fresh load starts at.
 */
data class InnerAd(
    val adCode: String = "",
    val advType: String = "",
    val adPercent: Int = 0,
    val priority: Int = 0,
    val number: String = "0"
)
