/*
 * Holds a certificate URL and version plus two lists that are both typed Frees.
 */
package com.example.alienvpn.repository.entity

data class VpsResponse(
    val cert_url: String,
    val cert_ver: Int,
    val frees: List<Frees>,
    val serverPro: List<Frees>
)
