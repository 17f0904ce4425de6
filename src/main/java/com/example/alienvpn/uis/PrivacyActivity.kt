/*
 * Shows a consent screen whose check icon starts selected and toggles on each tap. Pressing start
 * while it is selected logs an event, writes the PRIVACY_AGREE key to sp_alien, opens
 * LaunchsActivity and finishes; otherwise a toast asks for agreement.
 */
package com.example.alienvpn.uis

import android.content.Intent
import androidx.core.content.edit
import com.example.alienvpn.AlienApplication
import app.binding.PrivacyActivityBinding
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.utils.ToastUtil
import com.google.firebase.analytics.ktx.ParametersBuilder

class PrivacyActivity : BaseActivity<PrivacyActivityBinding>(PrivacyActivityBinding::inflate) {

    override fun initStart() {
        super.initStart()
        AlienApplication.firebaseAnalytics.logEvent("privacy_exposure", ParametersBuilder().bundle)
        // Starting selected means a single tap on start is enough to continue.
        binding.checkIv.isSelected = true

        binding.checkIv.setOnClickListener {
            binding.checkIv.isSelected = !binding.checkIv.isSelected
        }

        binding.startTv.setOnClickListener {
            if (binding.checkIv.isSelected) {
                AlienApplication.firebaseAnalytics.logEvent("solicitation_click", ParametersBuilder().bundle)
                // The core-ktx edit block applies asynchronously by default, so the write is not
                // guaranteed to be on disk when LaunchsActivity starts.
                sp_alien.edit {
                    putBoolean("PRIVACY_AGREE", false)
                }
                val intent = Intent(this, LaunchsActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so back from LaunchsActivity
                // does not return here.
                finish()
            } else {
                ToastUtil.showText("Please agree privacy")
            }
        }
    }
}
