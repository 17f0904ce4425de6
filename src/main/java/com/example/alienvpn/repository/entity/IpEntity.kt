package com.example.alienvpn.repository.entity

/**
 * The fields of the ip lookup answer that the app reads; query is the public IP.
 */
data class IpEntity(
    val query: String = "",
    val country: String = "",
    val countryCode: String = "",
    val regionName: String = "",
    val city: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0
)
