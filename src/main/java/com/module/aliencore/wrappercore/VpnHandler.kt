/*
 * Wraps one bundled OpenVPN profile for a single activity. Construction registers the handler as a
 * lifecycle observer, binds the shared status service and parses the bundled config into a saved
 * profile. The lifecycle's onCreate binds OpenVPNService to get the control interface that
 * disConnect uses, and onDestroy releases it. setVpnConnection writes servers, credentials and
 * timeouts into that same profile, which beginConnect then launches, asking for VPN consent
 * through VpnPermissionFragment first when the system requires it.
 */
package com.module.aliencore.wrappercore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.module.aliencore.VpnProfile
import com.module.aliencore.core.ConfigParser
import com.module.aliencore.core.Connection
import com.module.aliencore.core.IOpenVPNServiceInternal
import com.module.aliencore.core.OpenVPNService
import com.module.aliencore.core.OpenVPNThreadv3
import com.module.aliencore.core.ProfileManager
import com.module.aliencore.core.VPNLaunchHelper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader

class VpnHandler(fragmentActivity: FragmentActivity) : VPN, DefaultLifecycleObserver {

    /**
     * Set only while OpenVPNService is bound. It is null before the bind completes or after a
     * disconnect, and then disConnect skips the stop call.
     */
    private var openVpnInternal: IOpenVPNServiceInternal? = null
    private lateinit var mContext: FragmentActivity
    /**
     * Time in ms of the last accepted beginConnect call, used for debouncing.
     */
    private var startConnectTime = 0L
    private val mConnecService: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            openVpnInternal = IOpenVPNServiceInternal.Stub.asInterface(service)
            // Runs only once the binder arrives, so it always follows the bind made in onCreate.
            VpnStateService.startForeground(mContext)
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            openVpnInternal = null
        }
    }
    /**
     * The single profile built by setUpCertificate. setVpnConnection and beginConnect both work on
     * this same object.
     */
    private lateinit var mProfile: VpnProfile

    init {
        mContext = fragmentActivity
        // An activity already past onCreate gets onCreate dispatched here at once, which needs
        // mContext.
        fragmentActivity.lifecycle.addObserver(this)
        // Gives VpnStateManager its context and byte-count listener before any connect can report
        // traffic.
        VpnStateManager.setBindVpnStatusService(mContext)
        try {
            // If the asset is missing or parsing throws, the exception is only printed and
            // mProfile stays unassigned.
            mContext.assets.open("alien.ovpn").use {
                val config = it.readBytes().decodeToString()
                setUpCertificate(config)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beginConnect() {
        // Calls within 1000 ms of the last accepted call are ignored. For example, taps at 0 ms
        // and 800 ms start the VPN once, and a tap at 1200 ms starts it again.
        if (System.currentTimeMillis() - this.startConnectTime <= 1000) return
        this.startConnectTime = System.currentTimeMillis()

        // prepare returns a non-null Intent while the user still has to grant consent. The launch
        // then moves into the fragment callback and is dropped if the user refuses.
        if (VpnService.prepare(mContext) != null) {
            VpnPermissionFragment.requestPermission(mContext, object :
                VpnPermissionFragment.PermissionCallback {
                override fun onResult(hasPermission: Boolean) {
                    if (hasPermission) {
                        VpnStateManager.serverInfoList.clear()
                        VPNLaunchHelper.startOpenVpn(mProfile, mContext)
                    }
                }
            })
            return
        }
        // The shared server info queue is emptied before every launch, on both paths.
        VpnStateManager.serverInfoList.clear()
        VPNLaunchHelper.startOpenVpn(mProfile, mContext)
    }

    override fun disConnect() {
        // Without a bound service, only the profile manager is told about the disconnect.
        openVpnInternal?.stopVPN(false)
        ProfileManager.setConntectedVpnProfileDisconnected(mContext)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val intent = Intent(mContext, OpenVPNService::class.java)
        intent.action = "com.module.aliencore.START_SERVICE"
        // BIND_AUTO_CREATE creates OpenVPNService if it is not already running.
        mContext.bindService(intent, mConnecService, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Undoes the bind from onCreate and also stops the state service started after binding.
        mContext.unbindService(mConnecService)
        mContext.stopService(Intent(mContext, VpnStateService::class.java))
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    @Throws(ConfigParser.ConfigParseError::class)
    override fun setUpCertificate(certificate: String) {
        // Reads the config text through a reader, converts it to a profile, turns off the remote
        // CN check, and stores the profile both on its own and in the profile list. IOException is
        // swallowed, while ConfigParseError reaches the caller.
        val cp = ConfigParser()
        try {
            val isr = InputStreamReader(ByteArrayInputStream(certificate.encodeToByteArray()))
            cp.parseConfig(isr)
            isr.close()
            mProfile = cp.convertProfile()
            mProfile.mCheckRemoteCN = false
            mProfile.mAuthenticationType = 5

            ProfileManager.saveProfile(mContext, mProfile)
            val vpl = ProfileManager.getInstance(mContext)
            vpl.addProfile(mProfile)
            vpl.saveProfileList(mContext)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun setVpnConnection(
        connectionList: List<VPN.VpnConnection>,
        userName: String,
        password: String
    ) {
        // Sum of all per-server timeouts. For example, entries with portTimeOut 5 and 10 give
        // connectTimeOut 15, and connectPortTimeOut ends as 10 because the last entry wins.
        var connectTimeOut = 0
        val connectionsArrayList: java.util.ArrayList<Connection> = java.util.ArrayList()

        connectionList.forEach {
            val mConnection = Connection()
            mConnection.mServerName = it.server
            mConnection.mServerPort = it.port
            mConnection.mUseUdp = it.useUdp
            mConnection.mConnectTimeout = it.portTimeOut
            connectionsArrayList.add(mConnection)
            connectTimeOut += it.portTimeOut
            OpenVPNThreadv3.connectPortTimeOut = it.portTimeOut
        }
        OpenVPNThreadv3.connectTimeOut = connectTimeOut
        // The name comes from the first entry's alias. An empty list keeps the old name but still
        // replaces the connections with an empty array.
        if (!connectionList.isEmpty()) mProfile.mName = connectionList[0].aliasName
        mProfile.mConnections = connectionsArrayList.toTypedArray()
        mProfile.mUsername = userName
        mProfile.mPassword = password
        // A null or blank username selects type 0, and any other username selects type 5.
        if (mProfile.mUsername?.isNotBlank() == true) {
            mProfile.mAuthenticationType = 5
        } else {
            mProfile.mAuthenticationType = 0
        }
    }
}
