package com.example.alienvpn.uis.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LoadingDialogBinding as DialogLoadingBinding

class LoadingDialog : BindingDialog<DialogLoadingBinding>() {

    override fun DialogLoadingBinding.initView() {
        // The user cannot dismiss it with back or an outside touch. Callers must dismiss it
        // explicitly.
        this@LoadingDialog.isCancelable = false
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogLoadingBinding
        get() = DialogLoadingBinding::inflate
}
