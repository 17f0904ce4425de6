/*
 * Base activity that builds its view binding from the factory passed to the constructor. It calls
 * the initStart hook before setContentView and publishes window focus changes through
 * focusChangeFlow.
 */
package com.example.alienvpn.uis.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseActivity<VB : ViewBinding>(var inflate: (LayoutInflater) -> VB) :
    AppCompatActivity() {
    lateinit var binding: VB
    val focusChangeFlow = MutableStateFlow(false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        // initStart runs after binding exists but before the view is attached to the window.
        initStart()
        setContentView(binding.root)
    }

    open fun initStart() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        focusChangeFlow.value = hasFocus
    }
}
