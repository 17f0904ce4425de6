/*
 * Shows or dismisses a DialogFragment only when its added state allows it, and adds dialog-first
 * wrappers for callers that prefer plain functions.
 */
@file:JvmName("BindingDialogKt")

package com.example.alienvpn.uis.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

fun DialogFragment.dismissSafe() {
    // A dialog that is not added is left alone, and dismissAllowingStateLoss still works after
    // state has been saved.
    if (this.isAdded) {
        this.dismissAllowingStateLoss()
    }
}

fun DialogFragment.showSafe(fragmentManager: FragmentManager, tag: String): Boolean {
    if (!this.isAdded) {
        // showNow commits at once, so a second call sees isAdded and returns false.
        this.showNow(fragmentManager, tag)
        return true
    }
    return false
}

// Shows the dialog once the activity is resumed, unless its state has already been saved
fun DialogFragment.showSafe(activity: FragmentActivity, tag: String): Boolean {
    if (!this.isAdded) {
        activity.lifecycleScope.launch {
            activity.lifecycle.withResumed {
                if (!activity.supportFragmentManager.isStateSaved) {
                    this@showSafe.showNow(activity.supportFragmentManager, tag)
                }
            }
        }
        // True means the show was only scheduled: it is skipped if state is saved by the time the
        // activity resumes, and lifecycleScope cancels it if the activity is destroyed first.
        return true
    }

    return false
}

// Dialog-first forms of the extensions above, for callers that pass the dialog as an argument
@JvmName("dismissSafeDialog")
fun dismissSafe(dialog: DialogFragment) {
    dialog.dismissSafe()
}

/**
 * Each extension above compiles to a static method with these same parameters, so the wrappers
 * need distinct JVM names to avoid a clash.
 */
@JvmName("showSafeDialogOnManager")
fun showSafe(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String): Boolean {
    return dialog.showSafe(fragmentManager, tag)
}

@JvmName("showSafeDialogOnActivity")
fun showSafe(dialog: DialogFragment, activity: FragmentActivity, tag: String): Boolean {
    return dialog.showSafe(activity, tag)
}
