/*
 * Runs the launch sequence through callbacks. initStart either leaves for the privacy screen or
 * waits for UmpHelper, whose callback starts the bar and the ad pool check. The end of the bar
 * calls showOpenAd, which either goes home at once or asks AlienAdManager for the start ad. The
 * ad's close and empty callbacks both lead to toMain, and jumped is the only state shared by these
 * callbacks.
 */
package com.example.alienvpn.uis

import androidx.lifecycle.lifecycleScope
import app.binding.ActivityLaunchBinding
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.nowCheckAdPool
import com.example.alienvpn.extension.jumpNewActivityAndFinish
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.utils.UmpHelper
import kotlinx.coroutines.launch

/**
 * Launcher, also opened by the notification and by every return from the background. Until the
 * privacy screen is agreed it hands over to PrivacyActivity; after that it gathers consent,
 * preloads the ads while the bar runs, shows the open ad and goes home.
 */
class LaunchsActivity : BaseActivity<ActivityLaunchBinding>(ActivityLaunchBinding::inflate) {

    // The ad manager can report both an empty pool and a close for one request; home opens once.
    private var jumped = false

    override fun initStart() {
        super.initStart()
        // PRIVACY_AGREE stays at its default true until PrivacyActivity writes false.
        if (sp_alien.getBoolean("PRIVACY_AGREE", true)) {
            jumpNewActivityAndFinish<PrivacyActivity>()
            return
        }
        // No ad is asked for before the consent step has ended, whatever its result.
        UmpHelper.request(this) {
            binding.bloodProgress.setFinishCallBack {
                showOpenAd()
            }
            // LAUNCH_TIME is in seconds (time_loadingmax of the config).
            binding.bloodProgress.startPlay(duration = sp_alien.getInt("LAUNCH_TIME", 10) * 1000L)
            // Once the start place has an ad, or will get none, the bar runs out faster.
            AlienAdManager.jumpLiveData.observe(this) {
                // Only a value containing start speeds up this bar, and reports for other places
                // are ignored here.
                if (it.contains("start")) {
                    binding.bloodProgress.quickly()
                }
            }
            // Because it runs in lifecycleScope, the pool check is cancelled if this screen is
            // destroyed first.
            lifecycleScope.launch {
                nowCheckAdPool()
            }
        }
    }

    private fun showOpenAd() {
        // A first launch (home not reached yet) shows the open ad only if the config allows it.
        if (!sp_alien.getBoolean("FIRST_INSTALL", false) && !Repository.switch_firstopenads) {
            toMain()
            return
        }
        AlienAdWrapper.openScene = "start"
        AlienAdManager.getAlienAdFromPool(
            "start",
            this,
            closeBlock = {
                toMain()
            },
            emptyBlock = {
                toMain()
            }
        )
    }

    private fun toMain() {
        // The first call wins, and any later close or empty callback returns here.
        if (jumped) return
        jumped = true
        jumpNewActivityAndFinish<MainActivity>()
    }
}
