/*
 * Builds the VPN status notification from custom RemoteViews layouts. productNotify picks a
 * connected layout, filled with the current down and up speed, the time2end text and an optional
 * country bitmap, or a plain layout for every other state. It then attaches one PendingIntent from
 * getActionIntent to both views and to the notification. The companion fields are shared state the
 * caller sets before productNotify; while vpnClass is null the tap intent is null.
 */
package com.module.aliencore.wrappercore

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.module.aliencore.R

class AlienNotifyFactory {
    /**
     * Only CONNECTED gets the filled layout. The text is read from the LiveData values once, at
     * call time, so new speeds appear only after productNotify runs again.
     */
    private fun getVpnStateBigRemoteView(context: Context, state: VPN.State): RemoteViews {
        var remoteViews: RemoteViews
        when (state) {
            VPN.State.CONNECTED -> {
                remoteViews = RemoteViews(context.packageName, R.layout.layout_notify_success)
                remoteViews.setTextViewText(
                    R.id.down_tv,
                    VpnStateManager.downSpeedLiveData.value
                )
                remoteViews.setTextViewText(
                    R.id.upload_tv,
                    VpnStateManager.uploadSpeedLiveData.value
                )
                remoteViews.setTextViewText(
                    R.id.use_tv,
                    VpnStateService.time2endLiveData.value
                )
                notifyCountry?.also {
                    remoteViews.setImageViewBitmap(R.id.vps_icon, it)
                }
            }
            else -> {
                remoteViews = RemoteViews(context.packageName, R.layout.layout_notify)
            }
        }

        return remoteViews
    }

    /**
     * Same state choice as the big view, but with the compact layouts, which serve as the
     * collapsed view on Android 12 and later.
     */
    private fun getVpnStateSmallRemoteView(context: Context, state: VPN.State): RemoteViews {

        var remoteViews: RemoteViews

        when (state) {
            VPN.State.CONNECTED -> {
                remoteViews =
                    RemoteViews(context.packageName, R.layout.layout_notify_success_small)
                remoteViews.setTextViewText(
                    R.id.down_tv,
                    VpnStateManager.downSpeedLiveData.value
                )
                remoteViews.setTextViewText(
                    R.id.upload_tv,
                    VpnStateManager.uploadSpeedLiveData.value
                )
                remoteViews.setTextViewText(
                    R.id.use_tv,
                    VpnStateService.time2endLiveData.value
                )
                notifyCountry?.also {
                    remoteViews.setImageViewBitmap(R.id.vps_icon, it)
                }
            }
            else -> {
                remoteViews = RemoteViews(context.packageName, R.layout.layout_notify_small)
            }
        }

        return remoteViews
    }

    fun productNotify(context: Context, state: VPN.State): Notification {
        val builder = NotificationCompat.Builder(context, VpnStateService.CHANNEL_ID)
        // The lowest priority, used on versions that rank by priority rather than by channel.
        builder.setPriority(NotificationCompat.PRIORITY_MIN)
        val remoteView =
            getVpnStateBigRemoteView(context, state)
        val remoteViewSmall =
            getVpnStateSmallRemoteView(context, state)
        // From Android 12 (S) the collapsed and expanded views differ; below it, the big layout
        // fills both slots.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(remoteViewSmall)
            builder.setCustomBigContentView(remoteView)
        } else {
            builder.setCustomContentView(remoteView)
            builder.setCustomBigContentView(remoteView)
        }
        val action =
            getActionIntent(context)
        // These are the same objects the builder already holds, so setting the click target here,
        // before build(), still reaches the notification.
        remoteView.setOnClickPendingIntent(R.id.root, action)
        remoteViewSmall.setOnClickPendingIntent(R.id.root, action)
        builder.setSmallIcon(notifyLogo)
        builder.setOngoing(false)
        // Reposting with fresh speeds updates the notification without sounding or vibrating
        // again.
        builder.setOnlyAlertOnce(true)
        builder.setContentIntent(action)
        return builder.build()
    }

    companion object {
        var notifyLogo: Int = 0
        var vpnClass: Class<*>? = null
        /**
         * Shown in vps_icon only when non-null and the state is CONNECTED.
         */
        var notifyCountry: Bitmap? = null

        fun getActionIntent(context: Context): PendingIntent? {
            val mToJump = vpnClass
            if (mToJump != null) {
                // Connected gives 101 and any other state gives 100. The number is both the extra
                // and the request code, so the two states get separate PendingIntents.
                val notifyNum: Int = if (VpnStateManager.nowState == VPN.State.CONNECTED) {
                    101
                } else {
                    100
                }
                val i = Intent(context, mToJump)
                i.putExtra("notify_type", notifyNum)
                // A data URI that differs on each call keeps the intent from matching an earlier
                // one, so a fresh PendingIntent carrying the current extra is created instead of
                // an old one being reused.
                i.data =
                    Uri.parse("custom://" + System.currentTimeMillis())
                return PendingIntent.getActivity(context, notifyNum, i, PendingIntent.FLAG_IMMUTABLE)
            }
            return null
        }
    }
}
