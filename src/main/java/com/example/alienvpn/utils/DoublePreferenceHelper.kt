/*
 * Persists Double values in a private SharedPreferences file by storing each double's raw 64-bit
 * pattern as a Long and converting it back on read.
 */
package com.example.alienvpn.utils

import android.content.Context
import com.example.alienvpn.AlienApplication

object DoublePreferenceHelper {
    private const val PREF_NAME = "Double_Pref"
    fun getDouble(key: String, defaultValue: Double): Double {
        val preferences = AlienApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The default is encoded the same way, so a missing key decodes back to exactly
        // defaultValue.
        return Double.fromBits(
            preferences.getLong(key, java.lang.Double.doubleToRawLongBits(defaultValue))
        )
    }

    fun saveDouble(key: String, value: Double) {
        val preferences = AlienApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.apply()
    }
}
