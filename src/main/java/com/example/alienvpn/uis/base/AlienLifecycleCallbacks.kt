/*
 * Tracks whether the app is in the foreground by counting started activities and tells one
 * registered listener about each switch. The count rises on start and falls on stop; at zero or
 * below the app is marked background, and the next resume clears the flag and calls onForeground.
 * Ad activities set AlienAdManager.isShowingBigAd between their start and stop, and resume and
 * pause are passed to Adjust.
 */
package com.example.alienvpn.uis.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.example.alienvpn.alienAd.AlienAdManager
import com.google.android.gms.ads.AdActivity

object AlienLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var isBackground = false
    private var activityCount = 0
    /**
     * Only one listener is kept; setListener replaces any earlier one.
     */
    private var alienSwitch: AlienListener? = null
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        if (activity is AdActivity) {
            AlienAdManager.isShowingBigAd = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
        // The flag makes onForeground fire once per return from background, not on every resume.
        if (isBackground) {
            isBackground = false
            alienSwitch?.onForeground(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
        AlienAdManager.clearSmallCallBack()
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount <= 0) {
            isBackground = true
            alienSwitch?.onBackground(activity)
        }
        if (activity is AdActivity) {
            AlienAdManager.isShowingBigAd = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun setListener(listener: AlienListener) {
        alienSwitch = listener
    }

    interface AlienListener {
        fun onForeground(activity: Activity)
        fun onBackground(activity: Activity)
    }
}
