/*
 * A process-wide singleton that maps OpenVPN status strings to VPN.State and turns traffic
 * counters into speed strings. It registers as a state listener on first use.
 * setBindVpnStatusService adds the byte-count listener, binds VpnStateService and stores the
 * context that the speed formatting needs. State changes are published through nowState, stateFlow
 * and the service binder, and speeds through LiveData.
 */
package com.module.aliencore.wrappercore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.module.aliencore.core.ConnectionStatus
import com.module.aliencore.core.VpnStatus
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.flow.MutableStateFlow

object VpnStateManager : VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /**
     * Null until VpnStateService binds. Until then, changes reach only nowState and stateFlow.
     */
    var statesBinder: VpnStateService.VpnBinder? = null
    var nowState = VPN.State.NOT_CONNECT
    val stateFlow = MutableStateFlow(VPN.State.NOT_CONNECT)
    lateinit var context: Context

    val downSpeedLiveData = MutableLiveData<String>()
    val uploadSpeedLiveData = MutableLiveData<String>()
    /**
     * Emptied by VpnHandler before every launch.
     */
    val serverInfoList = ConcurrentLinkedQueue<VPN.ConnectionInfo>()

    fun isConnected() : Boolean{
        return nowState == VPN.State.CONNECTED
    }

    fun isConnecting() : Boolean {
        return nowState == VPN.State.CONNECTING
    }

    private val vpnStateConnection = object : ServiceConnection {
        override fun onServiceConnected(p0: ComponentName?, binder: IBinder?) {
            statesBinder = binder as VpnStateService.VpnBinder
        }

        override fun onServiceDisconnected(p0: ComponentName?) {

        }

    }

    fun setBindVpnStatusService(context: Context) {
        Intent(context, VpnStateService::class.java).apply {
            VpnStateManager.context = context
            VpnStatus.addByteCountListener(VpnStateManager)
            context.bindService(this, vpnStateConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Kept between calls, so a status string missing from the when below reuses the previous
     * mapping. For example, after CONNECTED, an unlisted string leaves newState CONNECTED and
     * nothing is published.
     */
    var newState = VPN.State.NOT_CONNECT

    init {
        VpnStatus.addStateListener(this)
    }

    override fun updateState(
        state: String,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus,
        intent: Intent?
    ) {
        // After a failure, a following NOPROCESS is dropped so the failed state stays shown
        // instead of turning into NOT_CONNECT.
        if (nowState == VPN.State.CONNECT_FAIL && state == "NOPROCESS"){
            return
        }

        /**
         * 数据改变时，直接通知某界面
         * 其他修改更改状态机值然后通知
         */
        when(state) {
            "CONNECTED" -> {
                newState = VPN.State.CONNECTED
            }
            "PAUSE" -> {
                newState = VPN.State.CONNECT_FAIL
            }
            "CONNECTION_TIMEOUT" -> {
                newState = VPN.State.CONNECT_FAIL
            }
            "RECONNECTING" -> {
                newState = VPN.State.CONNECTING
            }
            "WAIT" -> {
                newState = VPN.State.CONNECTING
            }
            "TRANSPORT_ERROR" -> {
                newState = VPN.State.CONNECT_FAIL
            }
        }

        if (state == "NOPROCESS"){
            newState = VPN.State.NOT_CONNECT
        }

        // A connected tunnel that reports RECONNECTING or WAIT still shows as connected. newState
        // keeps CONNECTING for the next call's comparison.
        if (nowState == VPN.State.CONNECTED
            && newState == VPN.State.CONNECTING) {
            return
        }

        // Publishes only on change, so repeated status strings do not call the binder again.
        if (nowState != newState) {
            nowState = newState
            stateFlow.value = nowState
            statesBinder?.vpnChange(newState)
        }

    }

    override fun setConnectedVPN(uuid: String?) {

    }

    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        // diffIn and diffOut are per-update deltas, so these strings are rates rather than totals.
        val download = NetWorkTraffics.readByteCounts(diffIn,true, context.resources)
        val upload =  NetWorkTraffics.readByteCounts(diffOut,true, context.resources)
        // postValue can be called from any thread. Several posts made before the main thread runs
        // collapse to the latest value.
        downSpeedLiveData.postValue(download)
        uploadSpeedLiveData.postValue(upload)
    }
}
