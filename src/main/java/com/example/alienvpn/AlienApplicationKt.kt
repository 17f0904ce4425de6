/*
 * Logs Firebase events, using the receiver string as the event name and a builder lambda for the
 * parameters.
 */
@file:JvmName("AlienApplicationKt")

package com.example.alienvpn

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

fun String.flog(action: ParametersBuilder.() -> Unit = {}) {
    FirebaseAnalytics.getInstance(AlienApplication.context).logEvent(this, ParametersBuilder().apply(action).bundle)
}

/**
 * Gives Java callers a plain function that forwards to the extension.
 */
@JvmName("flogEvent") fun flog(event: String, block: (ParametersBuilder) -> Unit = {}) = event.flog { block(this) }
