/*
 * Shows a web page inside a WebView with JavaScript on, and the back icon closes the screen.
 */
package com.example.alienvpn.uis

import android.os.Bundle
import android.webkit.WebViewClient
import app.binding.PrivacyDetailActivityBinding
import com.example.alienvpn.uis.base.BaseActivity

class PrivacyDetailActivity : BaseActivity<PrivacyDetailActivityBinding>(PrivacyDetailActivityBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is touched only after super.onCreate returns.
        super.onCreate(savedInstanceState)
        binding.backIv.setOnClickListener {
            finish()
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl("https://policy-host.example/privacys")
    }
}
