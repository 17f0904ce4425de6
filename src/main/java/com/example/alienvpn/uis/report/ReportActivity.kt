/*
 * The screen shows the VPN session's remaining time, live download and upload speeds and a server
 * or category icon, and offers two buttons, min90 and min120. onCreate opens Add90Dialog and bumps
 * a shared counter. initStart wires LiveData observers and click handlers, and asks for a native
 * ad that AlienAdManager later passes back through getAlienSmallAd into adLayout. Both the system
 * back button and the back icon leave through showIntAd, which may show an interstitial before
 * finishing. The min120 button runs a rewarded-ad flow guarded by a loading dialog and a
 * ten-second timeout job.
 */
package com.example.alienvpn.uis.report

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.clorisblue.proxy.R
import app.binding.ActivityReportBinding
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.flog
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.getFlagImages
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.dialog.Add90Dialog
import com.example.alienvpn.uis.dialog.Add90SuccessDialog
import com.example.alienvpn.uis.dialog.Add120SuccessDialog
import com.example.alienvpn.uis.dialog.LoadingDialog
import com.example.alienvpn.uis.dialog.dismissSafe
import com.example.alienvpn.uis.dialog.showSafe
import com.example.alienvpn.uis.vps.VpsActivity
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import com.module.aliencore.wrappercore.VpnStateService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ReportActivity : BaseActivity<ActivityReportBinding>(ActivityReportBinding::inflate),
    AlienSmallBack {

    /**
     * Holds the timeout coroutine started while a reward is loading; it is cancelled and cleared
     * once a result arrives, so the delayed callback runs only if no result comes within 10
     * seconds.
     */
    private var loadJob: Job? = null
    private val loading = LoadingDialog()

    /**
     * super is not called, so the activity closes only through showIntAd, which calls finish
     * itself.
     */
    override fun onBackPressed() {
        showIntAd()
    }

    companion object {
        /**
         * Shared by every instance and incremented on each onCreate; nothing here resets it.
         */
        var count = 0
    }

    /**
     * Called only after initStart registers this activity through setAlienSmallCallBack for the
     * "nav" slot.
     */
    override fun getAlienSmallAd(ad: AlienAdWrapper) {
        ad.showAlienAd(this, binding.adLayout)
    }

    private fun showIntAd() {
        if (VpnStateManager.nowState == VPN.State.CONNECTED) {
            AlienApplication.firebaseAnalytics.logEvent(
                "goodback_click", ParametersBuilder().bundle
            )
        }

        // Both closeBlock and emptyBlock call finish, so the activity closes whether or not an
        // interstitial is shown.
        if (Repository.switch_report && !AlienApplication.isNatureUser) {
            AlienAdWrapper.setIntScenes("reportback")
            AlienAdManager.getAlienAdFromPool(
                "finish",
                this,
                closeBlock = {
                    finish()
                },
                emptyBlock = {
                    finish()
                }
            )
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flog("add90mins") {

        }
        showSafe(Add90Dialog(), this, "add90Dialog")

        count++
    }

    override fun initStart() {
        lifecycleScope.launch {
            // The block restarts each time the activity returns to RESUMED, so the ad request, the
            // animation and the flog call can repeat after every resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {

                // Suspends until focus is gained; focus is checked again below because it may
                // already be lost by then.
                focusChangeFlow.first { it }
                if(hasWindowFocus() && !AlienApplication.isNatureUser) {
                    AlienAdWrapper.setNavScenes("sucreportnav")
                    AlienAdManager.setAlienSmallCallBack(
                        this@ReportActivity,
                        "nav"
                    )

                    AlienAdManager.getAlienAdFromPool(
                        "nav",
                        this@ReportActivity,
                        navFinishBlock = {
                            binding.adLayout.removeAllViews()
                        }
                    )
                }
                if(hasWindowFocus()) {
                    binding.min90.playAnimation()
                }
                flog("goodreport_exposure")
            }
        }
        VpnStateService.time2endLiveData.observe(this) {
            // Expects three colon-separated parts, e.g. "01:29:59" gives 01, 29 and 59; a string
            // with fewer parts throws IndexOutOfBoundsException.
            val it = it.split(":")
            binding.hoursTv.text = it[0]
            binding.minTv.text = it[1]
            binding.secondTv.text = it[2]
        }
        binding.backIv.setOnClickListener {
            showIntAd()
        }
        // US is the default flag, replaced by the selected server's flag; the VpsActivity checks
        // below override both, and since they run in order, game beats video, which beats smart.
        binding.vpsIcon.setImageBitmap(getFlagImages("us"))
        Repository.selectedMyServer.value?.let {
            binding.vpsIcon.setImageBitmap(getFlagImages(it.serverCouAbbr))

        }
        // The speed observers are attached only if the VPN is connected when initStart runs; a
        // later connection does not attach them.
        when (VpnStateManager.nowState) {
            VPN.State.CONNECTED -> {
                AlienApplication.firebaseAnalytics.logEvent(
                    "goodreport_exposure", ParametersBuilder().bundle
                )
                VpnStateManager.downSpeedLiveData.observe(this) {
                    binding.downloadTv.text = it
                }
                VpnStateManager.uploadSpeedLiveData.observe(this) {
                    binding.uploadTv.text = it
                }

            }

            else -> {
            }
        }
        if (VpsActivity.isSmartClick) {
            binding.vpsIcon.setImageResource(R.mipmap.ic_flag)
        }
        if (VpsActivity.isVideoClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_video)
        }
        if (VpsActivity.isGameClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_game)
        }
        binding.min90.singleClick {
            flog("clickTimeFree") {
                it.param("clickTimeFreeill", "Connectedresults")
            }

            showSafe(
                Add90SuccessDialog(),
                this,
                "add90Dialog"
            )
        }
        binding.min120.singleClick {
            flog("clickTimeAD") {
                it.param("clickTimeADill", "Connectedresults")
            }
            // The first block shows loading and starts the timeout, the second receives a Boolean
            // result, and rewardBlock shows the success dialog.
            AlienAdManager.getRewardFromPool(this, {
                showSafe(loading, supportFragmentManager, "loading")
                // Fire the full-screen finish callback after 10 seconds unless cancelled
                loadJob = lifecycleScope.launch {
                    delay(10000)
                    AlienAdManager.touchFullFinishCallBack()
                }
            }, {
                // On true a second reward request is made with only a rewardBlock; on false the
                // end time is set straight to Add90Dialog.add120Time. Either way the loading
                // dialog closes and the timeout is cancelled.
                if (it) {
                    AlienAdManager.getRewardFromPool(this, rewardBlock = {
                        showSafe(
                            Add120SuccessDialog(),
                            this,
                            "add120"
                        )
                    })
                } else {
                    VpnStateService.setTimeToEnd(Add90Dialog.add120Time)
                }
                dismissSafe(loading)
                loadJob?.cancel()
                loadJob = null
            }, rewardBlock = {
                showSafe(
                    Add120SuccessDialog(),
                    this,
                    "add120"
                )
            })
        }
    }
}
