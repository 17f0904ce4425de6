/*
 * Shows a report screen for a failed connection, marking the chosen connection mode with an icon
 * and offering reconnect, region choice and back. Reconnect hands control to MainActivity, and
 * region choice hands it to VpsActivity. Back and the back icon both go through showIntAd, which
 * finishes the activity either directly or once an interstitial closes or turns out to be
 * unavailable. When isNatureUser is false, a native ad is requested under the failreportnav scene
 * and getAlienSmallAd places it into adLayout.
 */
package com.example.alienvpn.uis.report

import android.content.Intent
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.flog
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.example.alienvpn.uis.vps.VpsActivity
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.module.aliencore.wrappercore.VPN
import com.module.aliencore.wrappercore.VpnStateManager
import app.binding.ActivityReportFailBinding

class ReportFailActivity : BaseActivity<ActivityReportFailBinding>(ActivityReportFailBinding::inflate),
    AlienSmallBack {

    private fun showIntAd() {
        // The event is sent with an empty parameter bundle and only while the state is
        // CONNECT_FAIL. It is logged before the ad decision, so it fires whether or not an
        // interstitial follows.
        if (VpnStateManager.nowState == VPN.State.CONNECT_FAIL) {
            AlienApplication.firebaseAnalytics.logEvent("badback_click", ParametersBuilder().bundle)
        }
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
        flog("badreport_exposure") {}
        // Only the icon changes here and the title keeps its layout text. A later true flag
        // replaces an earlier icon, so game beats video, which beats smart.
        if (VpsActivity.isSmartClick) {
            binding.vpsIcon.setImageResource(R.mipmap.ic_flag)
        }
        if (VpsActivity.isVideoClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_video)
        }
        if (VpsActivity.isGameClick) {
            binding.vpsIcon.setImageResource(R.drawable.ic_game)
        }
        binding.reconnectIv.singleClick {
            flog("clickReconnect"){
                it.param("clickReconnectill","badreport")
            }
            MainViewModel.autoConnect = true
            // When smartServer is null, the neizhi extra is the only signal passed to
            // MainActivity. Otherwise the smart server is posted as the selection, which is
            // applied on the main thread after startActivity has run.
            if (Repository.smartServer.value == null) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("neizhi", "neizhi")
                startActivity(intent)
            } else {
                val value = Repository.smartServer.value
                if (value != null) {
                    Repository.selectedMyServer.postValue(value)
                }
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        binding.reginIv.singleClick {
            flog("clickSelectregion"){
                it.param("clickSelectregionill","badreport")
            }
            startActivity(Intent(this,VpsActivity::class.java))
            // Leaving through region choice bypasses showIntAd, so neither the badback_click event
            // nor the interstitial happens.
            finish()
        }
        binding.backIv.singleClick {
            onBackPressed()
        }

        if (!AlienApplication.isNatureUser) {
            AlienAdWrapper.setNavScenes("failreportnav")
            // Registered before the request so an immediately available ad is still delivered;
            // navFinishBlock empties adLayout.
            AlienAdManager.setAlienSmallCallBack(this,"nav")
            AlienAdManager.getAlienAdFromPool("nav", this,
                navFinishBlock = {
                    binding.adLayout.removeAllViews()
                })
        }
    }

    /**
     * Overridden without super; closing depends on showIntAd.
     */
    override fun onBackPressed() {
        showIntAd()
    }
}
