/*
 * Shared helpers built on AlienApplication.context, covering preferences, view visibility and
 * debounced clicks, dp conversion, launching store, share and activity intents, flag images from
 * assets, and local-day time math. The top-level values are set up when this file's class is first
 * used, so AlienApplication.context must already exist by then.
 */
package com.example.alienvpn.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.Const

import java.util.Calendar
import java.util.TimeZone

val sp_alien: SharedPreferences = AlienApplication.context.getSharedPreferences("sp", Context.MODE_PRIVATE)

val screenWidth = AlienApplication.context.resources.displayMetrics.widthPixels

/**
 * Any failure while opening or decoding the asset yields null, and use closes the stream either
 * way.
 */
private fun decodeBitmapFromAssets(assetName: String): Bitmap? {
    return try {
        AlienApplication.context.assets.open(assetName).use(BitmapFactory::decodeStream)
    } catch (e: Exception) {
        null
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Int.getString() = AlienApplication.context.getString(this)

fun dp2px(dp: Float): Int {
    val scale = AlienApplication.context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
    return (dp * scale + 0.5f).toInt()
}

fun Int.inflate(parent: ViewGroup, attach: Boolean = false): View {
    return LayoutInflater.from(parent.context).inflate(this, parent, attach)
}

fun <T : View> T.singleClick(interval: Long = 600, block: () -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // The last accepted time is kept in a view tag, so each view debounces on its own. With
        // interval 600, clicks at 1000, 1400 and 1600 ms run, skip, then run.
        if (currentTimeMillis - lastClickTime >= interval) {
            lastClickTime = currentTimeMillis
            block()
        }
    }
}

// 存储点击时间
var <T : View> T.lastClickTime: Long
    set(value) = setTag(216587215, value)
    get() = getTag(216587215) as? Long ?: 0


fun jumpToPlayStore(context: Context, pkgName: String = Const.NetworkParams.packageName) {
    val uri = "https://play.google.com/store/apps/details?id=$pkgName"

    try {
        // A missing handler for the link is caught and only printed.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

inline fun <reified T> Activity.jumpNewActivity(vararg intentData: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    intentData.forEach {
        // Only String and Int values become extras; pairs of any other type are skipped without
        // error.
        if (it.second is String) {
            intent.putExtra(it.first, it.second as String)
        } else if (it.second is Int) {
            intent.putExtra(it.first, it.second as Int)
        }
    }
    startActivity(intent)
}

inline fun <reified T> Activity.jumpNewActivityAndFinish(vararg intentData: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    intentData.forEach {
        if (it.second is String) {
            intent.putExtra(it.first, it.second as String)
        } else if (it.second is Int) {
            intent.putExtra(it.first, it.second as Int)
        }
    }
    startActivity(intent)
    // The current activity is finished only after the new one has been started.
    finish()
}

fun toShare(context: Context) {
    val url = "https://play.google.com/store/apps/details?id=${Const.NetworkParams.packageName}"
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun getFlagImages(country: String): Bitmap {
    // The file name is the lowercased country code; the !! throws if flags/ic_flag.png cannot be
    // decoded either.
    return decodeBitmapFromAssets("flags/${country.lowercase()}.png")
        ?: decodeBitmapFromAssets("flags/ic_flag.png")!!
}

fun getMorningTime(): Long {
    val nowTime = System.currentTimeMillis()
    val zone = TimeZone.getDefault()
    // This gives milliseconds since local midnight. rawOffset ignores daylight saving. At offset
    // +8h and 01:00 UTC it is 9h, so the result is 16:00 UTC of the day before.
    val subTime = (nowTime + zone.rawOffset).rem(1000 * 3600 * 24)
    return nowTime - subTime
}

fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar1.timeInMillis = timestamp1
    calendar2.timeInMillis = timestamp2
    // This compares year and day-of-year in the default zone. Unlike getMorningTime, it takes
    // daylight saving into account.
    return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
}
