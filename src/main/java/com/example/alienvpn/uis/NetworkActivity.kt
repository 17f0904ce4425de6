/*
 * Shows a connection-details screen that plays an animation first and reveals the info panel and
 * back icon only when it ends. Meanwhile the fields are filled from the system: carrier name,
 * legacy network type, today's date, and three labels that all mirror one internet-capability
 * check. A rating bar at the bottom either calls jumpToPlayStore or hides itself with its prompt.
 */
package com.example.alienvpn.uis

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.clorisblue.proxy.R
import com.example.alienvpn.AlienApplication
import app.binding.NetworkActivityBinding
import com.example.alienvpn.extension.getString
import com.example.alienvpn.extension.gone
import com.example.alienvpn.extension.invisible
import com.example.alienvpn.extension.jumpToPlayStore
import com.example.alienvpn.extension.visible
import com.example.alienvpn.uis.base.BaseActivity
import com.google.firebase.analytics.ktx.ParametersBuilder
import java.text.SimpleDateFormat
import java.util.Date

class NetworkActivity : BaseActivity<NetworkActivityBinding>(NetworkActivityBinding::inflate) {

    /**
     * SimpleDateFormat uses the default locale and time zone, so the default pattern gives an
     * abbreviated month name, a two-digit day and a four-digit year.
     */
    private fun convertTimeToDate(timestamp: Long, format: String = "MMM dd yyyy"): String {
        val simpleDateFormat = SimpleDateFormat(format)
        val date = Date(timestamp)
        return simpleDateFormat.format(date)
    }

    /**
     * networkOperatorName can be an empty string, and only that case is replaced by the
     * placeholder.
     */
    private fun getCarrierName(): String {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrierName = telephonyManager.networkOperatorName
        return carrierName.ifEmpty { "unknow" }
    }

    /**
     * Maps the deprecated activeNetworkInfo type constants; any other type falls to the else
     * branch, and no active network at all yields "Error".
     */
    @SuppressLint("MissingPermission")
    private fun getCurrentNetworkType(): String {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo != null) {
            return when(netInfo.type){
                ConnectivityManager.TYPE_MOBILE->"Mobile"
                ConnectivityManager.TYPE_WIFI->"WiFi"
                ConnectivityManager.TYPE_VPN->"Vpn"
                else->"Unknow"
            }
        } else {
          return "Error"
        }
    }

    /**
     * On API 23 and up the result is true only if the active network's capabilities include
     * INTERNET; a null network or null capabilities gives false. Older versions also count a
     * network that is still connecting.
     */
    private fun getHasNetwork(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nw = cm.activeNetwork
            val actNw = cm.getNetworkCapabilities(nw)
            actNw?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)?:false
        } else {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
             netInfo?.isConnectedOrConnecting?:false
        }
    }

    override fun initStart() {
        AlienApplication.firebaseAnalytics.logEvent("details_exposure", ParametersBuilder().bundle)
        binding.actionBar.titleTv.setTextSize(16f)
        binding.actionBar.leftIv.setOnClickListener {
            AlienApplication.firebaseAnalytics.logEvent("detailsback_click", ParametersBuilder().bundle)
            finish()
        }
        // invisible rather than gone keeps the icon's space in the action bar, so the title does
        // not shift when it appears after the animation.
        binding.actionBar.leftIv.invisible()
        binding.lottieView.addAnimatorListener(object:Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Only the end callback changes views; a cancelled animation fires onAnimationCancel,
            // which does nothing here.
            override fun onAnimationEnd(animation: Animator) {
                binding.lottieView.invisible()
                binding.infoLayout.visible()
                binding.actionBar.leftIv.visible()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        binding.lottieView.playAnimation()


        // These fields are set right away while the info layout is still hidden behind the
        // animation.
        binding.nameTv.text = getCarrierName()
        binding.typeTv.text = getCurrentNetworkType()
        binding.dateTv.text = convertTimeToDate(System.currentTimeMillis())
        // getHasNetwork is called three times, and each call queries ConnectivityManager again, so
        // the three labels can disagree if connectivity changes between calls.
        binding.networkTv.text = if(getHasNetwork()) "Yes" else "No"
        // The DNS and firewall labels only repeat the internet-capability result; no separate
        // probe runs here.
        binding.dnsTv.text = if(getHasNetwork()) "Success" else "Fail"
        binding.firewallTv.text =if(getHasNetwork())"Success" else "Fail"

        binding.actionBar.apply {
            leftIv.setImageResource(R.mipmap.i_return)
            titleTv.text = R.string.connection_details.getString()
            rightIv.gone()
        }

        // Only a rating strictly above 4 calls jumpToPlayStore; a rating of 4 hides the prompt
        // text and the rating bar.
        binding.alienRate.setOnRatingBlock {
            if(it>4){
                jumpToPlayStore(this)
            }else{
                binding.text2.invisible()
                binding.alienRate.invisible()
            }
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

}
