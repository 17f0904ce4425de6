/*
 * Shows the settings menu, where each row either opens another screen, shares, shows the rate
 * dialog through MyDialogs, or opens a mail composer for feedback. The screen logs an exposure
 * event on start, and the back icon finishes it.
 */
package com.example.alienvpn.uis

import android.content.Intent
import android.net.Uri
import com.example.alienvpn.AlienApplication
import app.binding.ActivitySettingBinding
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.extension.toShare
import com.example.alienvpn.uis.base.BaseActivity
import com.example.alienvpn.uis.dialog.MyDialogs
import com.google.firebase.analytics.ktx.ParametersBuilder

class SettingActivity : BaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {

    override fun initStart() {
        super.initStart()
        AlienApplication.firebaseAnalytics.logEvent("setting_exposure", ParametersBuilder().bundle)
        binding.backIv.setOnClickListener {
                finish()
        }
        binding.shareLayout.singleClick {
            toShare(this)
        }
        binding.aboutLayout.setOnClickListener {
            startActivity(Intent(this,AboutActivity::class.java))
        }
        binding.rateLayout.singleClick {
            MyDialogs.showRateDialog(this)
        }
        binding.privacyLayout.singleClick {
            startActivity(Intent(this,PrivacyDetailActivity::class.java))
        }
        binding.feedLayout.singleClick {
            try {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and
                // EXTRA_EMAIL needs a String array, hence arrayOf.
                val intent = Intent(Intent.ACTION_SENDTO)
                val receiver = "feedback@support.example"
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receiver))
                // If no app handles the intent, startActivity throws ActivityNotFoundException,
                // which the catch swallows, so the tap simply does nothing.
                startActivity(intent)
            } catch (ignore: Exception) {
            }
        }

    }
}
