/*
 * Shows IP details from Repository (address, coordinates, country, region, city) with a flag
 * image, a map page in a WebView, and a native ad. onCreate starts two coroutines. One waits for
 * window focus each time the screen is STARTED, then requests a native ad that returns through
 * getAlienSmallAd. The other fetches the IP info and fills the views. Leaving goes through
 * showIntAd, which may show an interstitial before finishing.
 */
package com.example.alienvpn.uis

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.alienAd.callback.AlienSmallBack
import app.binding.ActivityIpBinding
import com.example.alienvpn.extension.getFlagImages
import com.example.alienvpn.flog
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.BaseActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class IpActivity : BaseActivity<ActivityIpBinding>(ActivityIpBinding::inflate), AlienSmallBack {


    private fun showIntAd() {
        // The interstitial is requested only when Repository.switch_ip is true and the user is not
        // a nature user; otherwise the screen finishes at once.
        if (Repository.switch_ip && !AlienApplication.isNatureUser) {
            AlienAdWrapper.setIntScenes("ipback")
            // The second and third callbacks both finish the activity, so the screen closes after
            // either outcome; the first does nothing.
            AlienAdManager.getAlienAdFromPool(
                "finish",
                this,
                {},
                {
                    finish()
                },
                {
                    finish()
                }
            )
        } else {
            finish()
        }
    }

    /**
     * Receives the native ad through the AlienSmallBack callback this activity registers in
     * onCreate, and shows it in adContainer.
     */
    override fun getAlienSmallAd(ad: AlienAdWrapper) {
        ad.showAlienAd(this, binding.adContainer)
    }

    /**
     * No super call: the screen closes only through the finish() calls in showIntAd.
     */
    override fun onBackPressed() {
        showIntAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // repeatOnLifecycle reruns this block each time the screen returns to STARTED, so the
            // native ad is requested again after every return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Wait until the window has gained focus before requesting the native ad
                focusChangeFlow.first { hasFocus ->
                    hasFocus
                }
                // Focus is checked again because it may have been lost by the time the focus wait
                // resumes.
                if (hasWindowFocus()) {
                    AlienAdWrapper.setNavScenes("ipnav")
                    AlienAdManager.setAlienSmallCallBack(this@IpActivity, "nav")
                    AlienAdManager.getAlienAdFromPool(
                        "nav",
                        this@IpActivity,
                    )
                }
            }
        }
        "ipreport_exposure".flog {

        }
        binding.ivBack.setOnClickListener {
            "ipback_click".flog()
            // Routes the icon through the same ad-then-finish path as the system back action.
            onBackPressed()
        }

        lifecycleScope.launch {
            // Views are filled only when getIpInfo returns true; the non-null assertions below
            // rely on ipEntity being set in that case.
            if (Repository.getIpInfo()) {
                binding.ivFlag.setImageBitmap(getFlagImages(Repository.ipEntity!!.countryCode))
                binding.tvIp.text = Repository.ipEntity!!.query
                binding.tvLon.text = Repository.ipEntity!!.lon.toString()
                binding.tvLat.text = Repository.ipEntity!!.lat.toString()
                binding.tvCountry.text = Repository.ipEntity!!.country
                binding.tvRegion.text = Repository.ipEntity!!.regionName
                binding.tvCity.text = Repository.ipEntity!!.city
                // A plain WebViewClient keeps page navigation inside this WebView rather than
                // handing it to another app.
                binding.webView.webViewClient = WebViewClient()
                val webSettings = binding.webView.settings
                webSettings.javaScriptEnabled = true
                binding.webView.loadUrl("https://www.google.com/maps")
            }
        }
    }
}
