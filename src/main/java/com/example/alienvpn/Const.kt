/*
 * Holds the string keys and file names used elsewhere for stored settings and ad slots, and builds
 * one JSON object of app and device details for network requests. The Base and Ad groups are plain
 * constants. NetworkParams reads package info, telephony, locale and Android settings through
 * AlienApplication.context. Its init block copies those values into needParams the first time the
 * companion is accessed, so the object is a one-time snapshot rather than being rebuilt per
 * request.
 */
package com.example.alienvpn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.JsonObject

interface Const {
    interface Base {
        companion object {
            const val LAUNCH_TIME = "LAUNCH_TIME"
            const val VPN_NOTIFY = "VPN_NOTIFY"
            const val PRIVACY_AGREE = "PRIVACY_AGREE"
            const val FIRST_INSTALL = "FIRST_INSTALL"
            const val USE_TIME = "USE_TIME"
            /**
             * The stored key is "TIME_TO_END", not the constant's name, so any code that reads
             * this entry by a literal string must use that value.
             */
            const val TOTLE_USE_TIME = "TIME_TO_END"
            const val GUIDER_VIEW = "GUIDER_VIEW"
            /**
             * Unlike the other Base entries, these two are cache file names rather than setting
             * keys.
             */
            const val CACHE_CONFIG = "config.txt"
            const val CACHE_VPS = "vps.txt"
            const val KEY_UPLOAD_INSTALL = "KEY_UPLOAD_INSTALL"
            const val GOOD_GOOD_COUNTRY = "GOOD_GOOD_COUNTRY"
        }
    }

    interface Ad {
        companion object {
            const val CLICK_TIME = "CLICK_TIME"
            const val CLICK_COUNT = "CLICK_COUNT"
            /**
             * AD_NAV/TYPE_NAV, AD_START/TYPE_OPEN and AD_REWARD/TYPE_REWARD hold equal strings, so
             * the two groups compare equal pairwise.
             */
            const val AD_NAV = "nav"
            const val AD_START = "start"
            const val AD_REWARD = "reward"
            const val AD_FINISH = "finish"
            const val TYPE_NAV = "nav"
            const val TYPE_INT = "int"
            const val TYPE_OPEN = "start"
            const val TYPE_REWARD = "reward"
            const val TYPE_BAN = "ban"
        }
    }

    interface NetworkParams {
        companion object {
            /**
             * Has no initializer and is only assigned in init; replacing it discards the snapshot,
             * and edits made through it are seen by every reader.
             */
            var needParams: JsonObject
            /**
             * Falls back to "1.0.0" if the package lookup throws.
             */
            fun getVersionName(): String {
                return try {
                    val packageName = packageName
                    val packageMgr =
                        AlienApplication.context.packageManager
                    val packageInfo = packageMgr.getPackageInfo(packageName, 0)
                    packageInfo.versionName
                } catch (e: Exception) {
                    "1.0.0"
                }
            }

            /**
             * Re-read on every access; on API 28+ the Long version code is narrowed to Int, and
             * any failure leaves 0.
             */
            val editionId: Int
                get() {
                    var versionCode = 0
                    try {
                        val packageMgr =
                            AlienApplication.context.packageManager
                        val packageInfo = packageMgr.getPackageInfo(packageName, 0)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            versionCode = packageInfo.longVersionCode.toInt()
                        } else {
                            versionCode = packageInfo.versionCode
                        }
                    } catch (ignore: Exception) {
                    }
                    return versionCode
                }

            /**
             * Returns the same SIM country code as nationSim, or an empty string if the telephony
             * lookup throws.
             */
            val appCountry: String
                get() = try {
                        val tm =
                            AlienApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        tm.simCountryIso
                    } catch (e: Exception) {
                        ""
                    }

            /**
             * Uses the registered network operator and falls back to the SIM operator only when
             * the first is empty; any exception yields an empty string.
             */
            private val landNet: String
                get() = try {
                        val tm =
                            AlienApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        var networkOperator = tm.networkOperator
                        if (networkOperator.isEmpty()) {
                            networkOperator = tm.simOperator
                        }
                        networkOperator
                    } catch (e: Exception) {
                        ""
                    }

            val nationSim: String
                get() = try {
                        val tm =
                            AlienApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        tm.simCountryIso
                    } catch (e: Exception) {
                        ""
                    }


            /**
             * First install time in epoch milliseconds; 0 when the package lookup fails.
             */
            private val openAppTime: Long
                get() = try {
                        val packageMgr =
                            AlienApplication.context.packageManager
                        val packageInfo = packageMgr.getPackageInfo(packageName, 0)
                        packageInfo.firstInstallTime
                    } catch (e: Exception) {
                        0
                    }

            val packageName: String get() = AlienApplication.context.packageName

            /**
             * API 24+ takes the first entry of the locale list; older versions use the single
             * deprecated locale field.
             */
            val langType: String
                get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        AlienApplication.context.resources.configuration.locales[0].language
                    } else {
                        AlienApplication.context.resources.configuration.locale.language
                    }

            /**
             * Read only once by init, so needParams keeps the time of first access, not the time
             * of each request.
             */
            private val dateTimes: Long
                get() = System.currentTimeMillis()

            /**
             * Unlike most of the getters here, no try guards this read, so a failure propagates
             * out of init.
             */
            @get:SuppressLint("HardwareIds")
            private val andriodId: String
                get() = Settings.Secure.getString(AlienApplication.context.contentResolver, Settings.Secure.ANDROID_ID)

            private val sdkNumber: Int
                get() = Build.VERSION.SDK_INT

            /**
             * Runs once, when the companion is first accessed, so every value below is fixed at
             * that moment; packageName, langType and andriodId are read without a try and can make
             * this block fail.
             */
            init {
                needParams = JsonObject().apply {
                    addProperty("package", packageName)
                    addProperty("editionId", editionId)
                    addProperty("andriodId", andriodId)
                    addProperty("googleId", "")
                    addProperty("sdkNumber", sdkNumber)
                    addProperty("langType", langType)
                    addProperty("appCountry", appCountry)
                    addProperty("dateTimes", dateTimes)
                    addProperty("landNet", landNet)
                    addProperty("nationSim", nationSim)
                    addProperty("openAppTime", openAppTime)
                    addProperty("qqq", 2)
                    addProperty("www", 3)
                    addProperty("eee", 23)
                    addProperty("aaa", 3)

                }
            }
        }

    }
}
