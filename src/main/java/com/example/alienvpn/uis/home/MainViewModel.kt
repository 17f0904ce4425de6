/*
 * Turns a chosen server record into VPN connection settings, starts and stops the VPN handler, and
 * reports the result of each port attempt. The steps share state held in the companion object.
 * updateServer fills myConnectEntity and sets isCanConnect, which startConnect requires.
 * initVpnCore must run before startConnect or disConnect because myVpnInstance is lateinit.
 * startConnect sets canUploadServer and uploadConnectInfo clears it, so at most one report is sent
 * after each connect attempt.
 */
package com.example.alienvpn.uis.home

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.Const
import com.example.alienvpn.network.ServiceCreater
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.utils.ToastUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnBlackList
import com.module.aliencore.wrappercore.VpnHandler
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    /**
     * Lazily starts collecting the state manager's flow when the first subscriber appears and
     * keeps collecting until viewModelScope is cancelled. With replay 0, a new collector sees only
     * states emitted after it subscribes.
     */
    val vpnStateFlow = VpnStateManager.stateFlow.shareIn(
        viewModelScope,
        started = SharingStarted.Lazily,
        replay = 0
    )


    class MainViewModelFactory() : ViewModelProvider.Factory {
        // Returns a new MainViewModel whatever modelClass is requested; the cast is unchecked.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel() as T
        }
    }

    fun startConnect() {
        // If the connectivity lookup throws, the exception is dropped and the connection attempt
        // goes ahead.
        try {
            val cm =
                AlienApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo

            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                ToastUtil.showText("No internet connection available.")
                return
            }
        } catch (e: Exception) {
        }

        if (!isCanConnect) {
            ToastUtil.showText("not ready Server please to vpsPage refresh")
            return
        }
        // Sets or clears the blacklist before the tunnel is configured.
        checkUsUser()
        canUploadServer = true
        val configs = mutableListOf<VPN.VpnConnection>()
        // Each strategy adds at most one connection: type 2 uses a random UDP port and any other
        // type uses a random TCP port, with the strategy's policyOvertime as timeout. A strategy
        // is skipped if its port list is empty. For example, strategies [2, 1] with udpPorts
        // ["500","4500"] and tcpPorts ["443"] give UDP on 500 or 4500, then TCP on 443.
        Repository.connConfigs?.let {
            it.forEach {
                if (it.connStrategyType == 2) {
                    if (myConnectEntity.udpPorts.isNotEmpty()) {
                        configs.add(
                            VPN.VpnConnection(
                                aliasName = myConnectEntity.serverName,
                                server = myConnectEntity.hostIp,
                                port = myConnectEntity.udpPorts.random(),
                                useUdp = true,
                                portTimeOut = it.policyOvertime
                            )
                        )
                    }
                } else {
                    if (myConnectEntity.tcpPorts.isNotEmpty()) {
                        configs.add(
                            VPN.VpnConnection(
                                aliasName = myConnectEntity.serverName,
                                server = myConnectEntity.hostIp,
                                port = myConnectEntity.tcpPorts.random(),
                                useUdp = false,
                                portTimeOut = it.policyOvertime
                            )
                        )
                    }
                }
            }
        } ?: run {
            // Runs only when connConfigs is null. It adds one UDP and then one TCP entry where
            // ports exist, leaving portTimeOut at VpnConnection's default.
            if(myConnectEntity.udpPorts.isNotEmpty()){
                configs.add(
                    VPN.VpnConnection(
                        aliasName = myConnectEntity.serverName,
                        server = myConnectEntity.hostIp,
                        port = myConnectEntity.udpPorts.random(),
                        useUdp = true,
                    )
                )
            }
            if(myConnectEntity.tcpPorts.isNotEmpty()) {
                configs.add(
                    VPN.VpnConnection(
                        aliasName = myConnectEntity.serverName,
                        server = myConnectEntity.hostIp,
                        port = myConnectEntity.tcpPorts.random(),
                        useUdp = false,
                    )
                )
            }
        }
        // configs can be empty here when the server listed no tcp or udp ports.
        myVpnInstance.setVpnConnection(
            configs,
            myConnectEntity.username,
            myConnectEntity.password,
        )
        myVpnInstance.beginConnect()

    }

    /**
     * Holds the selected server. Ports stay as strings, exactly as parsed from the server record.
     */
    class MyConnectEntity(
        var serverName: String = "",
        var hostIp: String = "",
        var tcpPorts: MutableList<String> = mutableListOf(),
        var udpPorts: MutableList<String> = mutableListOf(),
        var password: String = "",
        var username: String = "",
        var ping: Int = 1000,
        var country: String = ""
    )

    /**
     * Parses cryptport as comma-separated prefixed entries. For example,
     * "tcp:443,udp:500,udp:4500" gives tcpPorts ["443"] and udpPorts ["500","4500"]. Entries with
     * neither prefix are dropped. If any step throws, the previous entity and isCanConnect are
     * left unchanged, because both are assigned only at the end.
     */
    fun updateServer(server: Frees) {
        try {
            val connectInfo: MyConnectEntity = MyConnectEntity()
            connectInfo.serverName = server.webAlias
            connectInfo.hostIp = server.serverAddress
            connectInfo.ping = server.ping.toInt()
            connectInfo.country = server.proxCou
            connectInfo.username = server.privateName
            connectInfo.password = server.privatePwd


            for (up in server.cryptport.split(",")) {
                if (up.contains("tcp:")) {
                    if (up.isNotEmpty()) {
                        connectInfo.tcpPorts.add(up.replace("tcp:", ""))
                    }
                } else {
                    if (up.contains("udp:")) {
                        connectInfo.udpPorts.add(up.replace("udp:", ""))
                    }
                }
            }
            isCanConnect = true
            myConnectEntity = connectInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must be called before startConnect or disConnect, since both use the lateinit myVpnInstance.
     */
    fun initVpnCore(fragmentActivity: FragmentActivity) {
        myVpnInstance = VpnHandler(fragmentActivity)
    }

    /**
     * Cancels the use-time recording job after asking the handler to disconnect. onCleared cancels
     * the job too, but does not disconnect.
     */
    fun disConnect() {
        myVpnInstance.disConnect()
        VpnStateService.cancelRecordUseTimeJob()
    }

    override fun onCleared() {
        super.onCleared()
        VpnStateService.cancelRecordUseTimeJob()
    }

    /**
     * Matches "us" as a case-insensitive substring of either the SIM nation or the IP country. Any
     * other result clears the blacklist with an empty set and resets the flag. Exceptions are
     * ignored so the connection can still proceed.
     */
    fun checkUsUser() {
        try {
            if (Const.NetworkParams.nationSim.contains(
                    "us",
                    ignoreCase = true
                ) || Repository.ipCountry?.contains("us", ignoreCase = true) == true
            ) {
                //进入黑名单
                Repository.setBlackList()
            } else {
                VpnBlackList.setBlackList(AlienApplication.context, emptySet())
                Repository.isBlackList = false
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Returns early if there are no port results yet or no connect attempt is pending a report.
     */
    fun uploadConnectInfo() {
        viewModelScope.launch {
            if (VpnStateManager.serverInfoList.isEmpty()) {
                return@launch
            }
            if (!canUploadServer) {
                return@launch
            }
            // deepCopy keeps the shared needParams object free of the per-report fields added
            // below.
            val paramsInfo = Const.NetworkParams.needParams.deepCopy()
            paramsInfo.addProperty(
                "user_ip",
                Repository.ipEntity?.query ?: ""
            )



            val currentServerObj = JsonObject().apply {
                addProperty("linkConnect", 0)
                addProperty("connValue", myConnectEntity.ping)
                addProperty("vpIp", myConnectEntity.hostIp)
                addProperty("remote_cou", myConnectEntity.country)
                addProperty("serverAlias", myConnectEntity.serverName)
            }
            val portsArray = JsonArray()
            VpnStateManager.serverInfoList.forEach {
                val tempInfo = JsonObject().apply {
                    addProperty("connectSta", it.success)
                    addProperty("elapsed", it.time)
                    addProperty("joinClass", it.useUdp)
                    try {
                        addProperty(
                            "port_num",
                            it.port.replace(" ", "").toInt()
                        )
                    } catch (e: Exception) {
                        addProperty("port_num", it.port.substringAfterLast(":"))
                    }

                }
                portsArray.add(tempInfo)
            }
            currentServerObj.add("portsInfo", portsArray)
            paramsInfo.add("currentServer", currentServerObj)
            // The flag is cleared before the one-second wait, so another call made during the wait
            // returns early.
            canUploadServer = false
            delay(1000)
            try {
                // A failed report is only printed. It is not retried because canUploadServer is
                // already false.
                ServiceCreater.getUploadClient().connectInfoReport(paramsInfo)
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    /**
     * These fields are static: all MainViewModel instances share them, and they outlive any single
     * instance.
     */
    companion object {
        var isCanConnect = false
        var canUploadServer = false
        var autoConnect = false
        lateinit var myVpnInstance: VPN
        lateinit var myConnectEntity: MyConnectEntity
    }
}
