/*
 * Immutable update-prompt data: force flag, title, dialog text, package name and two integer
 * version fields.
 */
package com.example.alienvpn.repository.entity

data class UpdateMessage(
    val appForceUpdate: Boolean,
    val dialogMessage: String,
    val endApp: Int,
    val startVersion: Int,
    val updateTitle: String,
    val upgradePkg: String
)
