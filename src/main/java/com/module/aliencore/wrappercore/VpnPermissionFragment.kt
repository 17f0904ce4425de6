/*
 * Obtains the system VPN consent without its own UI and reports the outcome. The companion adds
 * the fragment to the activity's content view along with a callback. onCreate launches the consent
 * screen, onActivityResult turns the result code into true or false, and the fragment removes
 * itself either way.
 */
package com.module.aliencore.wrappercore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class VpnPermissionFragment : DialogFragment() {

    /**
     * Not saved in a bundle. retainInstance keeps this instance, and so the callback, across
     * configuration changes.
     */
    private var permissionCallback: PermissionCallback? = null

    private fun requestPermission() {
        // A fragment restored after the app's process ended may find the permission already given.
        VpnService.prepare(requireContext())?.also {
            startActivityForResult(it, CODE_VPN_PERMISSION)
        } ?: dismiss()
    }

    /**
     * Removes the fragment with a plain transaction, matching how the companion adds it, instead
     * of the dialog path.
     */
    override fun dismiss() {
        requireFragmentManager().run {
            beginTransaction().remove(this@VpnPermissionFragment).commit()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this fragment's own request code are handled.
        if (requestCode == CODE_VPN_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                permissionCallback?.onResult(true)
                dismiss()
            } else {
                permissionCallback?.onResult(false)
                dismiss()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermission()
    }

    fun setGrantCallback(permissionCallback: PermissionCallback?) {
        this.permissionCallback = permissionCallback
    }

    interface PermissionCallback {
        fun onResult(hasPermission: Boolean)
    }

    companion object {
        const val CODE_VPN_PERMISSION = 1210
        fun requestPermission(activity: FragmentActivity, callback: PermissionCallback) {
            val vpnPermissionFragment = VpnPermissionFragment()
            vpnPermissionFragment.setGrantCallback(callback)
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, vpnPermissionFragment).commit()
        }
    }
}
