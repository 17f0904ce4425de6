/*
 * Declares a screen built from ActivityFunctionBinding whose onCreate only defers to the base
 * class and adds no behaviour of its own.
 */
package com.example.alienvpn.uis

import android.os.Bundle
import app.binding.ActivityFunctionBinding
import com.example.alienvpn.uis.base.BaseActivity

class FunctionActivity : BaseActivity<ActivityFunctionBinding>(ActivityFunctionBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
