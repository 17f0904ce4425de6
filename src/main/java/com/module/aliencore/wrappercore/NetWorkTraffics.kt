/*
 * Formats a byte count as a localized string: either as a speed in bits with steps of 1000, or as
 * a volume in bytes with steps of 1024. A clamped exponent picks one of four string resources, up
 * to the giga unit, and the scaled value becomes the format argument.
 */
package com.module.aliencore.wrappercore

import android.content.res.Resources
import com.module.aliencore.R
import kotlin.math.ln
import kotlin.math.pow

object NetWorkTraffics {
    fun readByteCounts(bytes: Long, speed: Boolean, res: Resources): String? {
        val unit =
                if (speed) {
                    1000
                } else {
                    1024
                }
        // A speed is converted to bits first, so 125 bytes becomes 1000 bits.
        val newValue: Double =
                if (speed) {
                    (bytes * 8).toDouble()
                } else {
                    bytes.toDouble()
                }
        return try {
            // The exponent is the whole part of log base unit, clamped to 0..3. For example, a
            // speed of 1,500,000 bytes is 12,000,000 bits, and ln ratio ≈ 2.36 gives cc = 2 and
            // value 12.0, which selects the mbits string. Zero bytes gives ln = -Infinity, which
            // becomes Int.MIN_VALUE and then clamps to 0.
            val cc = Math.max(0, Math.min((ln(newValue) / ln(unit.toDouble())).toInt(), 3))
            val value = (newValue / unit.toDouble().pow(cc.toDouble())).toFloat()
            if (speed) {
                when (cc) {
                    0 -> {
                        res.getString(R.string.bits_per_second, value)
                    }
                    1 -> {
                        res.getString(R.string.kbits_per_second, value)
                    }
                    2 -> {
                        res.getString(R.string.mbits_per_second, value)
                    }
                    else -> {
                        res.getString(R.string.gbits_per_second, value)
                    }
                }
            } else {
                when (cc) {
                    0 -> {
                        res.getString(R.string.volume_byte, value)
                    }
                    1 -> {
                        res.getString(R.string.volume_kbyte, value)
                    }
                    2 -> {
                        res.getString(R.string.volume_mbyte, value)
                    }
                    else -> {
                        res.getString(R.string.volume_gbyte, value)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad format resource, is logged and yields an empty string
            // rather than null.
            e.printStackTrace()
            ""
        }
    }
}
