/*
 * A foreground service keeps one VPN-state notification posted and, while connected, rebuilds it
 * every second. Clients bind to get VpnBinder and report each state change through vpnChange,
 * which reposts the notification and starts or stops the refresh coroutine. onStartCommand creates
 * the notification channel on API 26+ and goes foreground with VpnStateManager.nowState. The
 * companion holds a shared countdown: recordUseTime restarts a coroutine that adds one second to
 * useTime each tick and posts the remaining time to time2endLiveData, and setTimeToEnd extends the
 * budget.
 */
package com.module.aliencore.wrappercore

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.lifecycle.MutableLiveData

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import androidx.core.content.ContextCompat

class VpnStateService : Service() {

    /**
     * Handle of the refresh loop, non-null only while one runs.
     */
    var job: Job? = null

    private val vpnBinder: VpnBinder = VpnBinder()

    private val NOTIFICATION_ID: Int = 102

    inner class VpnBinder : Binder(){
        fun vpnChange(state:VPN.State) {
            this@VpnStateService.vpnChange(state)
        }
    }

    private fun initNotifyManager() { // 适配8.0通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "alien_channel",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val notification = showNotification(VpnStateManager.nowState)
        // Every startForeground call reuses NOTIFICATION_ID, so later calls replace this
        // notification instead of adding another.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun showNotification(state: VPN.State): Notification {
        return AlienNotifyFactory().productNotify(this, state)
    }

    private fun vpnChange(state: VPN.State) {
        //发送通知vpnstate
        val notification = showNotification(state)
        startForeground(NOTIFICATION_ID, notification)

        // A CONNECTED call while a loop already runs falls to the else branch and stops that loop.
        if (state == VPN.State.CONNECTED && job == null) {
            job = CoroutineScope(EmptyCoroutineContext).launch {
                while (this.isActive) {
                    delay(1000)
                    // 更新notify
                    val notification = showNotification(state)
                    startForeground(NOTIFICATION_ID, notification)
                }
            }
        } else {
            job?.cancel()
            job = null
        }
    }

    override fun onDestroy() {
        // The refresh loop would go on posting the notification for a service that is gone.
        job?.cancel()
        job = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return vpnBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            initNotifyManager()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {

        /**
         * useTime counts seconds while totleUseTime is in milliseconds; the default budget is 30
         * minutes, or 1,800,000 ms.
         */
        var useTime = 0L
        var recordUseTime = 0L
        var totleUseTime = 30 * 60 * 1000L
        var recordJob: Job? = null
        var time2endLiveData = MutableLiveData<String>()

        /**
         * Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; hours wrap
         * at 24.
         */
        fun formatTime(millis: Long): String {
            val hours = millis / 3600000 % 24
            val minutes = millis / 60000 % 60
            val seconds = millis / 1000 % 60

            return String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }

        /**
         * Example: after 60 ticks, 1,800,000 - 60 * 1000 = 1,740,000 ms, shown as "00:29:00".
         */
        val timeToEnd: Long
            get() = totleUseTime - useTime * 1000

        val formattedTimeToEnd: String
            get() {
                return formatTime(timeToEnd)
            }

        fun cancelRecordUseTimeJob() {
            recordJob?.cancel()
            recordJob = null
            // Keeps the elapsed seconds in recordUseTime before the counter and the 30-minute
            // budget are reset.
            recordUseTime = useTime
            useTime = 0L
            totleUseTime = 30 * 60 * 1000L
        }

        fun recordUseTime() {
            // Cancelling first leaves at most one counting loop and restarts the count from zero.
            cancelRecordUseTimeJob()
            recordJob = CoroutineScope(EmptyCoroutineContext).launch {
                while (this.isActive) {
                    delay(1000)
                    useTime++
                    time2endLiveData.postValue(formattedTimeToEnd)
                }
            }
        }

        fun setTimeToEnd(time: Long = 0L) {
            // Adds time milliseconds to the budget; the default of 0 leaves it unchanged.
            totleUseTime += time
        }

        const val CHANNEL_ID = "alien_notify_channel"

        private const val ACTION_START_SERVICE = "start_vpn_state_service"

        fun startForeground(context: Context) {
            try {
                val intent = Intent(context, VpnStateService::class.java)
                // Any exception from the start request is caught and dropped, so the caller gets
                // no sign of failure.
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                // a failed start is ignored
            }
        }
    }
}
