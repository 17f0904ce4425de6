package com.example.alienvpn.uis.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.extension.visible
import com.example.alienvpn.flog
import com.module.aliencore.wrappercore.VpnStateService
import app.binding.AddDialogBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Add90Dialog : BindingDialog<AddDialogBinding>() {
    // The activity the dialog is shown on; a dialog that the fragment manager re-creates (a turn of
    // the screen) is built without arguments and takes it here too.
    lateinit var act: FragmentActivity
    override val viewBindingFactory: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> AddDialogBinding = AddDialogBinding::inflate
    companion object{
        /**
         * 10 * 60 * 1000 = 600,000 ms, ten minutes; this is the amount the success dialog grants.
         */
        val add90Time=10*60*1000L
        val add120Time=15*60*1000L
    }
    override fun AddDialogBinding.initView() {
        act = requireActivity()
        this@Add90Dialog.isCancelable = false
        VpnStateService.time2endLiveData.observe(viewLifecycleOwner){
            // Expects "hh:mm:ss", e.g. "01:05:30" fills 01, 05 and 30; fewer than three fields
            // throws.
            val s1=it.split(":")
            viewBinding.hoursTv.text=s1[0]
            viewBinding.minTv.text=s1[1]
            viewBinding.secondTv.text=s1[2]
        }
        viewBinding.addBtn.singleClick {
            flog("clickadd90mins"){}
            // Dismissed before the success dialog is shown, so the two never stack.
            dismissSafe(this@Add90Dialog)
            Add90SuccessDialog().showSafe(act,"90success")
        }
        // The close button only appears after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000)
            viewBinding.closeIv.visible()
        }
        viewBinding.closeIv.singleClick {
            dismissSafe(this@Add90Dialog)
        }
    }
}
