/*
 * A loading dialog built from LoadingDialogBinding that the user cannot cancel.
 */
package com.example.alienvpn.uis.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LoadingDialogBinding

class LoadingDialog : BindingDialog<LoadingDialogBinding>() {

    override fun LoadingDialogBinding.initView() {
        // The user cannot dismiss it with back or an outside touch. Callers must dismiss it
        // explicitly.
        this@LoadingDialog.isCancelable = false
    }

    /**
     * The base class receives the binding's three-argument inflate as its factory.
     */
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> LoadingDialogBinding
        get() = LoadingDialogBinding::inflate
}
