/*
 * Holds two Int settings, connStrategyType and policyOvertime, as an immutable data class.
 */
package com.example.alienvpn.repository.entity

data class ConnConfig(
    val connStrategyType: Int,
    val policyOvertime: Int,
)
