/*
 * Shows short toasts on the application context while dropping a repeat of the last message shown
 * within two seconds.
 */
package com.example.alienvpn.utils

import android.widget.Toast
import com.example.alienvpn.AlienApplication

object ToastUtil {
    private var toastTime: Long = 0
    private var oldMsg: String? = null

    private fun showToast(msg: String) {
        val time = System.currentTimeMillis()
        // A new text shows at once; the same text at 0 and 1500 ms shows once, then again at 2500
        // ms.
        if (time - toastTime > 2000 || oldMsg != msg) {
            Toast.makeText(AlienApplication.context, msg, Toast.LENGTH_SHORT).show()
            toastTime = time
            oldMsg = msg
        }
    }

    fun showText(text: String) {
        if (text.isNotBlank()) {
            showToast(text)
        }
    }

    fun showText(stringsId: Int) {
        val text = AlienApplication.context.getString(stringsId)
        if (text.isNotBlank()) {
            showToast(text)
        }
    }
}
