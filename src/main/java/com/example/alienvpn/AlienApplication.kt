/*
 * Sets up the process when the app starts: ad and analytics SDKs, the AlienCry signing string,
 * lifecycle tracking, and a background coroutine that adds the advertising ID to network
 * parameters and then loads cached config, a default node, the cached server list and IP info.
 * Adjust is started next. On the first run, the Play install referrer is reported to Adjust, the
 * user is classed as organic or not, and the result is stored. Later runs read the stored class
 * and log it to Firebase. As the lifecycle listener, returning to the foreground reopens the
 * launch screen, and going to the background dismisses dialogs and stops a connection attempt that
 * is still in progress.
 */
package com.example.alienvpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.loadCacheConfig
import com.example.alienvpn.repository.loadCacheVps
import com.example.alienvpn.uis.LaunchsActivity
import com.example.alienvpn.uis.PrivacyActivity
import com.example.alienvpn.uis.base.AlienLifecycleCallbacks
import com.example.alienvpn.uis.dialog.MyDialogs
import com.example.alienvpn.uis.home.MainViewModel
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.module.aliencore.wrappercore.AlienNotifyFactory
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencry.AlienCry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AlienApplication: Application(),AlienLifecycleCallbacks.AlienListener {
    companion object{
        /**
         * Set to true in onCreate for each new process.
         */
        var coldLaunch = false
        @SuppressLint("StaticFieldLeak")
        lateinit var context : Context
        lateinit var firebaseAnalytics : FirebaseAnalytics
        /**
         * Created on first access. SupervisorJob keeps one failing child from cancelling its
         * siblings.
         */
        val scope: CoroutineScope by lazy {
            CoroutineScope(Dispatchers.IO + SupervisorJob())
        }
        /**
         * Holds the result of AlienCry.init and stays empty until onCreate runs.
         */
        var signString=""
        /**
         * True means organic. It stays true until the install referrer says otherwise.
         */
        var isNatureUser = true
    }
    /**
     * Runs before onCreate, so the notification factory has its logo and target activity before
     * any VPN notification is built.
     */
    init {
        AlienNotifyFactory.notifyLogo=com.clorisblue.proxy.R.mipmap.logo_144
        AlienNotifyFactory.vpnClass=LaunchsActivity::class.java
    }
    /**
     * Installs a fixed server with three UDP ports and allows connecting, so a connection is
     * possible before any cached server list is loaded.
     */
    private fun useDefaultNode(){
        try {
            val connectEntity = MainViewModel.MyConnectEntity().apply {
                serverName="neiZhi"
                hostIp="node.example"
                ping=100
                country="US"
                udpPorts.add("118")
                udpPorts.add("126")
                udpPorts.add("383")
            }
            MainViewModel.isCanConnect=true
            MainViewModel.myConnectEntity = connectEntity
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
        firebaseAnalytics=Firebase.analytics
        context=this
        coldLaunch=true

        signString = AlienCry.init(this)

        // The listener is set before registration so the first callbacks already have a target.
        AlienLifecycleCallbacks.setListener(this)
        registerActivityLifecycleCallbacks(AlienLifecycleCallbacks)
        // The advertising ID lookup blocks, so it runs on IO. If it fails, the exception is
        // swallowed and no googleId is added. The three child launches run concurrently, while
        // useDefaultNode runs inline between them.
        scope.launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@AlienApplication)
                val googleId = adInfo.id
                // A null id becomes the text "null" here.
                Const.NetworkParams.needParams.addProperty("googleId",  "$googleId")
            }catch (e:Exception){
            }
            launch { loadCacheConfig() }
            useDefaultNode()
            launch { loadCacheVps() }
            launch { Repository.getIpInfo() }
        }
        val appToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(this, appToken, environment)
        Adjust.onCreate(config)

        isNatureUser=sp_alien.getBoolean("isNatureUser",true)
        // This stays true until a referrer is reported. A non-OK response leaves it set, so the
        // next launch retries, and no User event is logged on that launch.
        if (sp_alien.getBoolean("KEY_UPLOAD_INSTALL",true)){
            val referrerClient = InstallReferrerClient.newBuilder(context).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Example: "utm_source=google-play&utm_medium=organic" makes the user
                            // organic, and a referrer without utm_medium=organic marks them as
                            // "volume".
                            val googleplayInstantParam = referrerClient.installReferrer.installReferrer
                            val adjustEvent=AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
                            adjustEvent.addCallbackParameter("clorisblueURL",googleplayInstantParam)
                            Adjust.trackEvent(adjustEvent)
                            sp_alien.edit().putBoolean("KEY_UPLOAD_INSTALL",false).apply()
                            // organic installs count as nature users
                            isNatureUser=googleplayInstantParam.contains("utm_medium=organic")
                            // Stored so that later launches take the else branch with the same
                            // class.
                            sp_alien.edit().apply {
                                putBoolean("isNatureUser",isNatureUser)
                                apply()
                            }
                            "User".flog {
                                param("Userill",if (isNatureUser) "ordinary" else "volume")
                            }
                        }
                        else -> {
                        }
                    }
                    // The connection is closed for every response code.
                    referrerClient.endConnection()
                }
                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }else{
            "User".flog {
                param("Userill",if (isNatureUser) "ordinary" else "volume")
            }
        }
    }

    /**
     * Pending ad callbacks are cleared before the launch screen reopens, so they cannot fire
     * against the old flow.
     */
    override fun onForeground(activity: Activity) {
        if (activity is LaunchsActivity) return
        if (activity is PrivacyActivity)return
        AlienAdManager.clearCallBack()
        activity.startActivity(Intent(activity,LaunchsActivity::class.java))
    }

    override fun onBackground(activity: Activity) {
        MyDialogs.dismissMyDialog()
        // Only an attempt still connecting is stopped. An established connection stays up.
        if (VpnStateManager.isConnecting()) MainViewModel.myVpnInstance.disConnect()
    }
}
