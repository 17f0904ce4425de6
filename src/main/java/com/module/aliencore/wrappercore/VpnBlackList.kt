/*
 * Keeps a set of package names in a private SharedPreferences file and excludes those apps from
 * the VPN tunnel. setBlackList stores the set with apply, and getBlackMenu reads it back.
 * applyBlackMenu adds each stored name as a disallowed application on a VpnService.Builder, so it
 * has to run before that builder establishes the interface.
 */
package com.module.aliencore.wrappercore

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.VpnService
import java.util.LinkedHashSet

class VpnBlackList {
    fun applyBlackMenu(
        ctx: Context,
        builder: VpnService.Builder
    ) {
        var mNames: Set<String>? = getBlackMenu(ctx)
        if (mNames != null) {
            for (name: String in mNames) {
                // Throws PackageManager.NameNotFoundException for a package that isn't installed
                // (or an empty name); that name is skipped and the others still apply.
                try {
                    builder.addDisallowedApplication(name)
                } catch (ignore: PackageManager.NameNotFoundException) {
                }
            }
        }
    }

    companion object {
        private const val BLACK_MENU = "black_menu"
        private const val FILTER = "app_filter"
        /**
         * Returns an empty set when nothing is stored, and null only if the read throws, for
         * example when the key holds a value of another type.
         */
        fun getBlackMenu(ctx: Context): Set<String>? {
            var result: Set<String>? = null
            try {
                result = getCoreSp(ctx)
                    .getStringSet(BLACK_MENU, LinkedHashSet<String>())
            } catch (ignore: Exception) {
            }
            return result
        }

        fun setBlackList(ctx: Context, pkgNames: Set<String>) {
            try {
                val editor: SharedPreferences.Editor = getCoreSp(ctx).edit()
                editor.putStringSet(BLACK_MENU, pkgNames)
                editor.apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun getCoreSp(ctx: Context): SharedPreferences {
            return ctx.getSharedPreferences(FILTER, Context.MODE_PRIVATE)
        }
    }
}
