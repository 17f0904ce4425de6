/*
 * Each message lambda is evaluated on every call, just before it is handed to Log.i or Log.e.
 */
package com.example.alienvpn.repository

import android.util.Log

/**
 * Logs through android.util.Log; callers pass the message as a lambda.
 */
object AlienLog {
    fun i(tag: String, msg: () -> String) {
        Log.i(tag, msg())
    }

    fun e(tag: String, msg: () -> String) {
        Log.e(tag, msg())
    }
}
