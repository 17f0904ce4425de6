/*
 * Shows a report screen with the recorded usage time and the server or connection mode that was
 * used, and offers reconnect, region choice and back. Reconnect hands control to MainActivity, and
 * region choice hands it to VpsActivity. Back and the back icon both go through showIntAd, which
 * finishes the activity either directly or after an interstitial from the pool. When isNatureUser
 * is false, the activity registers itself as the small-ad callback before requesting a native ad,
 * and getAlienSmallAd places the delivered ad into adLayout.
 */
package com.example.alienvpn.uis.report

import android.content.Intent
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.getFlagImages
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.flog
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.example.alienvpn.uis.vps.VpsActivity
import com.module.aliencore.wrappercore.VpnStateService
import app.binding.ActivityReportDisBinding

class ReportDisActivity : BaseActivity<ActivityReportDisBinding>(ActivityReportDisBinding::inflate),
    AlienSmallBack {

    private fun showIntAd() {
        // An interstitial is requested only when switch_report is on and isNatureUser is false.
        // Both closeBlock and emptyBlock call finish, so the screen closes whether or not an ad is
        // shown.
        if (Repository.switch_report && !AlienApplication.isNatureUser) {
            AlienAdWrapper.setIntScenes("reportback")
            AlienAdManager.getAlienAdFromPool("finish", this, closeBlock = {
                finish()
            }, emptyBlock = {
                finish()
            })
        } else {
            finish()
        }
    }

    override fun getAlienSmallAd(ad: AlienAdWrapper) {
        ad.showAlienAd(this, binding.adLayout)
    }

    override fun initStart() {
        super.initStart()
        flog("breakreport_exposure") {}
        // recordUseTime is multiplied by 1000 before formatting, so a stored value of 90 is passed
        // in as 90000.
        val formatTime =
            VpnStateService.formatTime(VpnStateService.recordUseTime * 1000)
        binding.useTimeTv.text = "Usage time：" + formatTime
        val frees = Repository.selectedMyServer.value
        if (frees != null) {
            binding.vpsIcon.setImageBitmap(getFlagImages(frees.serverCouAbbr))
            binding.vpsTitle.text = frees.serverAddress
        }
        // These checks run after the selected-server fill and in this order, so each true flag
        // overwrites the icon and title set before it; with isSmartClick and isGameClick both set,
        // the game icon and title win.
        if (VpsActivity.isSmartClick) {
            binding.vpsIcon.setImageResource(R.mipmap.ic_flag)
            binding.vpsTitle.text = "Smart connection"
        }
        if (VpsActivity.isVideoClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_video)
            binding.vpsTitle.text = "Video connection"
        }
        if (VpsActivity.isGameClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_game)
            binding.vpsTitle.text = "Game connection"
        }
        binding.reconnectIv.singleClick {
            flog("clickReconnect"){
                it.param("clickReconnectill","summary")
            }
            MainViewModel.autoConnect = true
            // With no smart server, MainActivity is started with the neizhi extra; otherwise the
            // smart server is first made the selected server. autoConnect is set beforehand in
            // both branches.
            if (Repository.smartServer.value == null) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("neizhi", "neizhi")
                startActivity(intent)
            } else {
                val value = Repository.smartServer.value
                if (value != null) {
                    // postValue applies the value later on the main thread, so it lands after this
                    // handler has already called startActivity.
                    Repository.selectedMyServer.postValue(value)
                }
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        binding.reginIv.singleClick {
            flog("clickSelectregion"){
                it.param("clickSelectregionill","summary")
            }
            startActivity(Intent(this,VpsActivity::class.java))
            // Finishing here bypasses showIntAd, so choosing a region never triggers the
            // interstitial.
            finish()
        }
        binding.backIv.singleClick {
            onBackPressed()
        }

        if (!AlienApplication.isNatureUser) {
            AlienAdWrapper.setNavScenes("breakreportnav")
            AlienAdManager.setAlienSmallCallBack(this,"nav")
            AlienAdManager.getAlienAdFromPool("nav", this,
                navFinishBlock = {
                    binding.adLayout.removeAllViews()
                })
        }

    }

    /**
     * super is not called, so leaving always goes through showIntAd.
     */
    override fun onBackPressed() {
        showIntAd()
    }

}
