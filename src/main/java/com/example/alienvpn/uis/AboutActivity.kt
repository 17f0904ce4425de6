/*
 * Shows an about screen with a fixed title and the version name from Const.NetworkParams, and
 * closes itself when the back icon is tapped.
 */
package com.example.alienvpn.uis

import com.example.alienvpn.Const
import app.binding.ActivityAboutBinding
import com.example.alienvpn.uis.base.BaseActivity

class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {
    override fun initStart() {
        super.initStart()
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvTitle.text = "About us"
        binding.tvVersion.text = "Current Version:${Const.NetworkParams.getVersionName()}"
    }
}
