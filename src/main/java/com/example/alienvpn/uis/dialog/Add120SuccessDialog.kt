/*
 * Dialog that sets the VPN end time to Add90Dialog.add120Time when the user cancels it, or two
 * seconds after its view is set up. The timed path also dismisses the dialog.
 */
package com.example.alienvpn.uis.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.DialogAdd120SuccessBinding
import com.module.aliencore.wrappercore.VpnStateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Add120SuccessDialog : BindingDialog<DialogAdd120SuccessBinding>(){
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogAdd120SuccessBinding
        get() = DialogAdd120SuccessBinding::inflate

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        VpnStateService.setTimeToEnd(Add90Dialog.add120Time)
    }
    override fun DialogAdd120SuccessBinding.initView() {
        // Launched in lifecycleScope, so the timed path is dropped if the lifecycle ends before
        // the two-second delay; a cancel still sets the time through onCancel.
        lifecycleScope.launch {
            delay(2000)
            withContext(Dispatchers.Main){
                VpnStateService.setTimeToEnd(Add90Dialog.add120Time)
                dismissSafe(this@Add120SuccessDialog)
            }
        }
    }
}
