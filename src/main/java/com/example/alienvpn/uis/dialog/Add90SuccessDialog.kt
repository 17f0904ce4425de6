/*
 * Extends the VPN's remaining time after the user confirms, running an ad request from the pool
 * first. The tap dismisses this dialog, tags the ad scene and asks AlienAdManager for a "finish"
 * ad; the finish and close callbacks call VpnStateService.setTimeToEnd with Add90Dialog.add90Time.
 * When the pool is empty, a LoadingDialog is shown and loadJob holds a 10-second timeout, which
 * finishBlock cancels and clears.
 */
package com.example.alienvpn.uis.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.flog
import com.module.aliencore.wrappercore.VpnStateService
import app.binding.AddSuccessDialogBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Add90SuccessDialog : BindingDialog<AddSuccessDialogBinding>() {
    // The activity the dialog is shown on, also for a dialog that the fragment manager re-creates.
    lateinit var act: FragmentActivity
    override val viewBindingFactory: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> AddSuccessDialogBinding = AddSuccessDialogBinding::inflate
    /**
     * Set only in emptyBlock and null otherwise, so the cancel in finishBlock does nothing when no
     * load was waiting.
     */
    var loadJob:Job?=null
    private val loading = LoadingDialog()
    override fun AddSuccessDialogBinding.initView() {
        act = requireActivity()
        flog("Gotit_exposure"){}
        this@Add90SuccessDialog.isCancelable = false
        viewBinding.addBtn.singleClick {
            flog("clickGotit"){}
            dismissSafe(this@Add90SuccessDialog)
            AlienAdWrapper.setIntScenes("90minint")
            AlienAdManager.getAlienAdFromPool(
                "finish",
                act,
                finishBlock = { showing ->
                    dismissSafe(loading)
                    if(!showing){
                        // No ad is showing, so the time is set at once: add90Time is 10*60*1000 =
                        // 600,000 ms.
                        VpnStateService.setTimeToEnd(Add90Dialog.add90Time)
                    }else{
                        // An ad is showing, so the time is set only when this second request's
                        // close callback runs.
                        AlienAdManager.getAlienAdFromPool("finish",act,closeBlock = {
                            VpnStateService.setTimeToEnd(Add90Dialog.add90Time)
                        })
                    }
                    loadJob?.cancel()
                    loadJob=null
                },
                closeBlock = {
                    VpnStateService.setTimeToEnd(Add90Dialog.add90Time)
                },
                emptyBlock = {
                    loading.showSafe(
                        act.supportFragmentManager,"loading"
                    )
                    // Force the finish callback if loading takes longer than 10 seconds
                    loadJob = act.lifecycleScope.launch {
                        // Runs in the activity's scope, because this dialog was already dismissed
                        // before the request.
                        delay(10_000)
                        AlienAdManager.touchFullFinishCallBack()
                    }
                }
            )
        }
    }
}
