/*
 * Runs the home screen of a VPN client. It turns the VPN state flow from MainViewModel into a
 * connected, connecting or not-connected layout, shows ads at each state change and after an ad
 * opens the report screen that matches the current state. initStart wires everything once. It
 * builds the pulse animation and the policy text, starts the VPN core, attaches the state and
 * server observers, and then arms the focus-gated ad and dialog checks. State changes feed back
 * into the model: a failed connection calls disConnect, and a connected state starts disJob, a
 * one-second poll that disconnects once the remaining time runs out.
 */
package com.example.alienvpn.uis.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.Const
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import app.binding.MainActivityBinding
import com.example.alienvpn.extension.getFlagImages
import com.example.alienvpn.extension.gone
import com.example.alienvpn.extension.invisible
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.extension.visible
import com.example.alienvpn.flog
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.uis.IpActivity
import com.example.alienvpn.uis.PrivacyDetailActivity
import com.example.alienvpn.uis.SettingActivity
import com.example.alienvpn.uis.appendClickable
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.dialog.Add120SuccessDialog
import com.example.alienvpn.uis.dialog.Add90Dialog
import com.example.alienvpn.uis.dialog.Add90SuccessDialog
import com.example.alienvpn.uis.dialog.LoadingDialog
import com.example.alienvpn.uis.dialog.MyDialogs
import com.example.alienvpn.uis.dialog.dismissSafe
import com.example.alienvpn.uis.dialog.showSafe
import com.example.alienvpn.uis.report.ReportActivity
import com.example.alienvpn.uis.report.ReportDisActivity
import com.example.alienvpn.uis.report.ReportFailActivity
import com.example.alienvpn.uis.vps.VpsActivity
import com.example.alienvpn.utils.ToastUtil
import com.google.firebase.analytics.ktx.logEvent
import com.module.aliencore.wrappercore.AlienNotifyFactory
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

/**
 * Also acts as the AlienSmallBack receiver, so native ads requested for the "nav" slot are
 * delivered to getAlienSmallAd.
 */
class MainActivity : BaseActivity<MainActivityBinding>(MainActivityBinding::inflate) ,AlienSmallBack {

    /**
     * Pulsing scale animation on connectIv, configured in initStart. The not-connected layout
     * starts it and the connected layout pauses it.
     */
    val animatorSet = AnimatorSet()

    /**
     * Handle of the remaining-time poll. CONNECTED cancels any previous poll before launching a
     * new one, and NOT_CONNECT and CONNECT_FAIL cancel and clear it, so at most one poll runs at a
     * time.
     */
    var disJob: Job? = null

    private val loading = LoadingDialog()

    /**
     * Ten-second timeout for the rewarded-ad wait. When it fires it forces the finish callback,
     * and finishBlock cancels it if the ad resolved first.
     */
    private var loadJob:Job? = null

    /**
     * Limits a non-forced update dialog to one showing per activity instance.
     */
    private var updateShown = false

    /**
     * Built on first access through the custom factory; initStart is where that first happens.
     */
    internal val model: MainViewModel by lazy {
        ViewModelProvider(this@MainActivity, MainViewModel.MainViewModelFactory()).get(MainViewModel::class.java)
    }


    /**
     * Chooses the report screen from the global state at the moment this runs, which is when an
     * interstitial closes or none is available. Connected, failed and not-connected each have
     * their own activity; any other state opens nothing.
     */
    private fun jumpReport() {
        lifecycleScope.launch {
            when(VpnStateManager.nowState) {
                VPN.State.CONNECTED -> startActivity(
                    Intent(
                        this@MainActivity,
                        ReportActivity::class.java
                    )
                )
                VPN.State.CONNECT_FAIL ->startActivity(
                    Intent(
                        this@MainActivity,
                        ReportFailActivity::class.java
                    )
                )
                VPN.State.NOT_CONNECT ->startActivity(
                    Intent(
                        this@MainActivity,
                        ReportDisActivity::class.java
                    )
                )
                else -> {}
            }
        }

    }

    /**
     * The settings and IP buttons refuse to navigate while a connection is in progress and show a
     * please-wait toast instead. The IP button logs its click even when it is refused.
     */
    private fun setUpActionBar() {
        binding.leftIv.singleClick {
            if (VpnStateManager.isConnecting()) {
                ToastUtil.showText(R.string.please_wait)
                return@singleClick
            }
            startActivity(Intent(this, SettingActivity::class.java))

        }
        binding.rightIv.singleClick {
            flog("homeip_click"){

            }
            if (VpnStateManager.isConnecting()) {
                ToastUtil.showText(R.string.please_wait)
                return@singleClick
            }
            startActivity(Intent(this,IpActivity::class.java))
        }
    }

    private fun setUpServerObserver() {
        // Expects at least three colon-separated parts; for example "01:30:05" fills hours 01,
        // minutes 30 and seconds 05.
        VpnStateService.time2endLiveData.observe(this) {
            val split = it.split(":")
            binding.hoursTv.text = split[0]
            binding.minTv.text = split[1]
            binding.secondTv.text = split[2]
        }

        Repository.selectedMyServer.observe(this) {
            model.updateServer(it)
            updateHomeServerUI(it)
            // When autoConnect is set, a new server selection reconnects: disconnect, wait 400 ms,
            // connect, then clear the flag so that later emissions only refresh the header.
            if (MainViewModel.autoConnect) {
                lifecycleScope.launch {
                    model.disConnect()
                    delay(400)
                    model.startConnect()
                    MainViewModel.autoConnect = false
                }
            }
        }
    }


    /**
     * Runs again on every connected or not-connected layout change, because both of those methods
     * call it.
     */
    private fun setUpViewClick() {
        setUpActionBar()
        binding.min90.singleClick {
            flog("clickTimeFree"){
                it.param("clickTimeFreeill", "CONNECTed")
            }
            Add90SuccessDialog().showSafe(this@MainActivity,"add90Dialog")
        }
        binding.min120.singleClick {
            flog("clickTimeAD"){
                it.param("clickTimeADill", "CONNECTed")
            }
            // 激励视频
            AlienAdManager.getRewardFromPool(
                this@MainActivity,
                {
                    loading.showSafe(supportFragmentManager,"loading")
                    loadJob = lifecycleScope.launch{
                        delay(10*1000)
                        AlienAdManager.touchFullFinishCallBack()
                    }
                },
                finishBlock = {
                    if (it) {
                        AlienAdManager.getRewardFromPool(
                            this@MainActivity,
                            closeBlock = {
                                Add120SuccessDialog().showSafe(this@MainActivity,"add120")
                            }
                        )
                    }else{
                        VpnStateService.setTimeToEnd(Add90Dialog.add120Time)
                    }
                    loading.dismissSafe()
                    loadJob?.cancel()
                    loadJob = null
                },

                closeBlock = {
                    Add120SuccessDialog().showSafe(this@MainActivity,"add120")
                },
            )


        }
        // Disconnects, waits 100 ms, then tags the interstitial with the "connectbreak" scene and
        // shows it. jumpReport later reads whatever state holds when the ad closes.
        binding.disconnectIv.singleClick {
            lifecycleScope.launch{
                flog("clickDisconnect")
                flog("homepage_exposure"){
                    it.param("homepage_exposureill", "Disconnecting")
                }
                model.disConnect()
                delay(100)
                AlienAdWrapper.setIntScenes("connectbreak")
                showIntAd()
            }
        }
        // The background and the connect button start a connection the same way. Unlike the
        // navigation buttons, they do not check isConnecting. onNewIntent also reaches this path
        // through performClick.
        binding.bgView.singleClick {
            model.startConnect()
            AlienApplication.firebaseAnalytics.logEvent("connectvpn_click") {}
        }
        binding.connectIv.singleClick {
            model.startConnect()
            AlienApplication.firebaseAnalytics.logEvent("connectvpn_click") {}
        }
        binding.vpsLayout.singleClick {
            AlienApplication.firebaseAnalytics.logEvent("listvpn_click") {}
            if (VpnStateManager.isConnecting()) {
                ToastUtil.showText(R.string.please_wait)
                return@singleClick
            }
            startActivity(Intent(this, VpsActivity::class.java))
        }
        // The connecting animation only logs the tap and shows a toast during connecting;
        // otherwise a tap on it does nothing further.
        binding.lottieView.singleClick {
            AlienApplication.firebaseAnalytics.logEvent("interruptvpn_click") {}
            if (VpnStateManager.isConnecting()) {
                ToastUtil.showText(R.string.please_wait)
                return@singleClick
            }
        }
    }


    private fun setUpVpnStateObserver() {
        // Launched in lifecycleScope without repeatOnLifecycle, so it keeps collecting while the
        // activity is stopped and ends only when the activity is destroyed.
        lifecycleScope.launch {
            model.vpnStateFlow.collect {
                when (it) {
                    VPN.State.NOT_CONNECT -> {
                        showNotConnectUI()
                        disJob?.cancel()
                        disJob = null
                        flog("homepage_exposure"){
                            it.param("homepage_exposureill", "NOCONNECT")
                        }
                    }

                    VPN.State.CONNECTING -> {
                        showConnectingUI()
                        flog("homepage_exposure"){
                            it.param("homepage_exposureill", "Connecting")
                        }
                    }

                    // Shows the not-connected layout and an interstitial, uploads connect info,
                    // stops the poll and then calls disConnect.
                    VPN.State.CONNECT_FAIL -> {
                        flog("homepage_exposure"){
                            it.param("homepage_exposureill", "NOCONNECT")
                        }
                        showConnectFailUI()
                        AlienAdWrapper.setIntScenes("connectfail")
                        showIntAd()
                        model.uploadConnectInfo()
                        disJob?.cancel()
                        disJob = null
                        model.disConnect()
                    }

                    VPN.State.CONNECTED -> {
                        flog("homepage_exposure") {
                            it.param("homepage_exposureill", "CONNECTed")
                        }
                        // Records use time, switches to the connected layout, shows the
                        // interstitial and reloads ads before starting the time poll.
                        model.uploadConnectInfo()
                        VpnStateService.recordUseTime()
                        showConnectedUI()
                        AlienAdWrapper.setIntScenes("connectssuccess")
                        showIntAd()
                        AlienAdManager.reLoadAd()
                        disJob?.cancel()
                        disJob = null
                        // 每秒检查剩余时间，用完即断开
                        disJob = lifecycleScope.launch {
                            if (!isActive){
                                return@launch
                            }
                            delay(1000)
                            while (true) {
                                if (VpnStateService.timeToEnd<=0L) {
                                    model.disConnect()

                                }
                                if (isActive) {
                                    delay(1000L)
                                }else{
                                    break
                                }
                            }
                        }
                    }
                    // Only logged; the layout from the previous state stays as it is.
                    VPN.State.RE_CONNECTING -> {
                        AlienApplication.firebaseAnalytics.logEvent("connect_vpn_re") {}
                    }

                    else -> {}
                }
            }

        }

    }

    /**
     * A failed connection reuses the not-connected layout unchanged.
     */
    private fun showConnectFailUI() {
        showNotConnectUI()
    }

    /**
     * Pauses the pulse, swaps to the connected layout and subscribes to the speed values. Those
     * observers are bound to this activity and are removed again in showNotConnectUI.
     */
    internal fun showConnectedUI() {
        setUpViewClick()
        animatorSet.pause()
        binding.vpsTitle.gone()
        binding.speedLayout.visible()
        binding.notConnectUi.gone()
        binding.connectedUi.visible()

        binding.connectIv.visible()
        binding.lottieView.invisible()

        VpnStateManager.downSpeedLiveData.observe(this) { binding.downloadTv.text = it }
        VpnStateManager.uploadSpeedLiveData.observe(this) { binding.uploadTv.text = it }
    }

    /**
     * Only swaps the button for the animation and changes the label. The rest of the layout stays
     * as the previous state left it.
     */
    internal fun showConnectingUI() {
        binding.text1.text = "Connecting"
        binding.connectIv.invisible()
        binding.lottieView.visible()
    }

    /**
     * Restarts the pulse and restores the server title and the not-connected panels. It also
     * detaches the speed observers that showConnectedUI added.
     */
    internal fun showNotConnectUI() {
        setUpViewClick()
        animatorSet.start()
        binding.text1.text = "TAP TO CONNECT"
        binding.vpsTitle.visible()
        binding.speedLayout.gone()
        binding.notConnectUi.visible()
        binding.connectedUi.gone()
        binding.connectIv.visible()
        binding.lottieView.invisible()
        // 解绑
        VpnStateManager.downSpeedLiveData.removeObservers(this)
        VpnStateManager.uploadSpeedLiveData.removeObservers(this)
    }

    /**
     * Uses the "finish" slot. Both the close and the empty callbacks call jumpReport, so a report
     * screen opens whether or not an ad was shown.
     */
    internal fun showIntAd() {
        AlienAdManager.getAlienAdFromPool("finish", this, {}, closeBlock = {
            jumpReport()
        }, emptyBlock = {
            jumpReport()
        })
    }

    /**
     * The country flag is also handed to AlienNotifyFactory and keeps that value even in the
     * special modes below.
     */
    private fun updateHomeServerUI(it: Frees) {
        val flagImages = getFlagImages(it.serverCouAbbr)
        AlienNotifyFactory.notifyCountry = flagImages
        binding.vpsIcon.setImageBitmap(flagImages)
        binding.vpsTitle.text = it.webAlias
        // The mode flags are checked in the order smart, video, game, so the last true one wins.
        // For example, if both isSmartClick and isGameClick are true, the title ends up as "Game
        // Connect".
        if (VpsActivity.isSmartClick) {
            binding.vpsTitle.text = "Smart Connect"
            binding.vpsIcon.setImageResource(R.mipmap.ic_flag)
        }
        if (VpsActivity.isVideoClick) {
            binding.vpsTitle.text = "Video Connect"
            binding.vpsIcon.setImageResource(R.drawable.ic_video)
        }
        if (VpsActivity.isGameClick) {
            binding.vpsTitle.text = "Game Connect"
            binding.vpsIcon.setImageResource(R.drawable.ic_game)
        }
    }

    /**
     * Places the delivered native ad into adLayout.
     */
    override fun getAlienSmallAd(ad: AlienAdWrapper) {
        ad.showAlienAd(this,binding.adLayout)
    }

    /**
     * The animation is set up before setUpVpnStateObserver runs, so the first not-connected state
     * can start it. The observers are attached only after initVpnCore.
     */
    override fun initStart() {
        val animator =
            ObjectAnimator.ofFloat(binding.connectIv, "scaleX", 1.0f, 0.9f, 1.0f)
        val animator1 =
            ObjectAnimator.ofFloat(binding.connectIv, "scaleY", 1.0f, 0.9f, 1.0f)
        // Each cycle scales from 1.0 to 0.9 and back over the 1000 ms set below, repeating without
        // end.
        animator.repeatCount = ValueAnimator.INFINITE
        animator1.repeatCount = ValueAnimator.INFINITE
        animatorSet.playTogether(animator1,animator)
        animatorSet.duration = 1000
        binding.text2.movementMethod = LinkMovementMethod.getInstance()
        binding.text2.text = buildSpannedString {
            inSpans(ForegroundColorSpan(Color.parseColor("#2B2B2D"))) {
                append("By Using this app, you agree the ")
            }
            inSpans(ForegroundColorSpan(Color.parseColor("#505050"))) {
                appendClickable("Privacy Policy",
                    onClick = {
                        startActivity(Intent(this@MainActivity, PrivacyDetailActivity::class.java))
                    }
                )
            }
        }

        model.initVpnCore(this)
        setUpVpnStateObserver()
        setUpServerObserver()

        model.checkUsUser()

        // Writes FIRST_INSTALL as true on every start of this screen.
        val edit = sp_alien.edit()
        edit.putBoolean("FIRST_INSTALL", true)
        edit.apply()

        lifecycleScope.launch {
            // Re-runs each time the activity reaches STARTED. It waits for the window to gain
            // focus and is cancelled when the activity stops.
            repeatOnLifecycle(Lifecycle.State.STARTED){
                focusChangeFlow.first {
                    it == true
                }
                // Only non-nature users get the "nav" native ad. The trailing lambda clears
                // adLayout.
                if(hasWindowFocus()&&!AlienApplication.isNatureUser){
                    AlienAdWrapper.setNavScenes("homenav")
                    AlienAdManager.setAlienSmallCallBack(this@MainActivity, "nav")
                    AlienAdManager.getAlienAdFromPool("nav",this@MainActivity){
                        binding.adLayout.removeAllViews()
                    }

                }
                if (hasWindowFocus()) {
                    // Shows the rate dialog only when the count is exactly 2 and raises it to 3,
                    // so the dialog appears once while that count persists.
                    if (ReportActivity.count==2){
                        ReportActivity.count++
                        MyDialogs.showRateDialog(this@MainActivity)
                    }
                    // The config's update prompt shows on the first start of home; a forced one
                    // again on every return, since onStop dismisses it.
                    Repository.updateMessage?.let {
                        if (!updateShown || it.appForceUpdate) {
                            updateShown = true
                            MyDialogs.showUpdateDialog(this@MainActivity, it.updateTitle, it.dialogMessage, it.upgradePkg)
                        }
                    }
                }
            }
        }

        // If the IP lookup country code or the SIM nation is CN (case-insensitive), the attention
        // dialog's callback closes all activities and ends the process. The return skips the
        // second check, so only one dialog is shown. The model and observers above are already
        // running by this point.
        if (Repository.ipEntity != null && Repository.ipEntity!!.countryCode.equals("CN",true)){
            MyDialogs.showAttentionDialog(this){
                finishAffinity()
                exitProcess(0)
            }
            return
        }

        if (Const.NetworkParams.nationSim.equals("cn",true)){
            MyDialogs.showAttentionDialog(this){
                finishAffinity()
                exitProcess(0)
            }
            return
        }


    }

    /**
     * Intentionally empty and does not call super, so the back button does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * Any non-empty "neizhi" extra simulates a tap on the connect button.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("neizhi")?.let {
            if (it.isNotEmpty()){
                binding.connectIv.performClick()
            }
        }
    }

    /**
     * Dismissing dialogs here is why a forced update dialog appears again on return. Clearing
     * adLayout lets the next STARTED cycle load a fresh nav ad.
     */
    override fun onStop() {
        super.onStop()
        MyDialogs.dismissMyDialog()
        binding.adLayout.removeAllViews()
    }
}
