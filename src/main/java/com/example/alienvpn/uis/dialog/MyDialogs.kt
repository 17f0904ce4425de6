/*
 * Shows four kinds of modal dialogs: a notice with one OK button, a two-button prompt, a star
 * rating and an app update. Each kind is kept in its own companion slot, so only the latest dialog
 * of that kind is tracked. Every show method inflates its layout and wires click handlers that run
 * the caller's action and then dismiss through the slot. It then closes any earlier dialog of the
 * same kind, creates and shows the new one, and only after show() resizes its window.
 * dismissMyDialog closes whatever is stored in all four slots.
 */
package com.example.alienvpn.uis.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.clorisblue.proxy.R
import com.example.alienvpn.extension.dp2px
import com.example.alienvpn.extension.invisible
import com.example.alienvpn.extension.jumpToPlayStore
import com.example.alienvpn.extension.screenWidth
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.uis.base.AlienRateView

class MyDialogs {

    companion object{

        /**
         * Click handlers read these slots at click time rather than capturing a dialog, so they
         * always dismiss whichever dialog of that kind is current.
         */
        private var attentionDialog : AlertDialog? = null
        private var updateDialog : AlertDialog? = null
        private var commentDialog : AlertDialog? = null
        private var rateDialog : AlertDialog? = null

        /**
         * dismiss所有弹窗
         */
        fun dismissMyDialog(){
            // Dismissing can throw when the dialog's window is no longer attached. Each exception
            // is swallowed, and the other dialogs are still dismissed.
            try {
                runCatching { updateDialog?.dismiss() }
                runCatching { commentDialog?.dismiss() }
                runCatching { attentionDialog?.dismiss() }
                rateDialog?.dismiss()
            } catch (e : Exception){

            }
        }

        /**
         * 弹窗显示提示信息
         */
        fun showAttentionDialog(context:Context, block : ()->Unit){

            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_attention, null)

            val okTv = dialogView.findViewById<TextView>(R.id.ok_tv)
            okTv.setOnClickListener {

                // The caller's action runs before the dismiss, so the dialog is still showing
                // while it runs.
                block.invoke()

                attentionDialog?.dismiss()
            }

            // The earlier notice is closed before the slot is overwritten; otherwise it would stay
            // on screen with no reference left to dismiss it.
            attentionDialog?.dismiss()

            // Being non-cancelable, the back key and outside taps do nothing, so the OK button is
            // the only way to close it.
            attentionDialog = AlertDialog.Builder(context, R.style.AlienDialog).setCancelable(false).setView(dialogView).create()

            attentionDialog?.show()

            // The window's attributes are changed after show(); the width is screenWidth minus
            // dp2px(20f), so if screenWidth is 1080 and dp2px(20f) gives 60, the dialog is 1020
            // wide, and the height follows the content.
            attentionDialog?.window?.attributes = attentionDialog?.window?.attributes?.apply {
                width = screenWidth - dp2px(20f)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        }

        /**
         * 评论弹窗
         */
        fun showCommentDialog(context:Context, content: String, leftContent: String, rightContent : String, leftBlock : ()->Unit, rightBlock: () -> Unit = {}){

            // rightBlock defaults to an empty lambda, so unless the caller passes one, the right
            // button only closes the dialog.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null)

            val contentTv = dialogView.findViewById<TextView>(R.id.content_tv)
            contentTv.text = content

            val leftTv = dialogView.findViewById<TextView>(R.id.left_tv)
            leftTv.text = leftContent
            leftTv.setOnClickListener {
                leftBlock.invoke()

                commentDialog?.dismiss()
            }

            val rightTv = dialogView.findViewById<TextView>(R.id.right_tv)
            rightTv.text = rightContent
            rightTv.setOnClickListener {
                rightBlock.invoke()

                commentDialog?.dismiss()
            }

            // Same replace-then-show order as the notice, so a second call never stacks two
            // prompts.
            commentDialog?.dismiss()

            commentDialog = AlertDialog.Builder(context, R.style.AlienDialog).setCancelable(false).setView(dialogView).create()

            commentDialog?.show()

            commentDialog?.window?.attributes = commentDialog?.window?.attributes?.apply {
                width = screenWidth - dp2px(20f)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        }

        /**
         * 评分弹窗
         */
        fun showRateDialog(context:Context){
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null)

            // Every rating closes the dialog, but only a score above 3 opens the store first; for
            // example, 4 opens the store, while 3 just closes.
            dialogView.findViewById<AlienRateView>(R.id.rate_view).setOnRatingBlock {
                if (it>3){
                    // 评分大于3跳转到谷歌市场
                    jumpToPlayStore(context)

                    rateDialog?.dismiss()
                } else {
                    rateDialog?.dismiss()
                }
            }

            rateDialog?.dismiss()

            // Unlike the others, this dialog uses the RateDialog style and is cancelable, so it
            // can be closed without any rating.
            rateDialog = AlertDialog.Builder(context, R.style.RateDialog).setCancelable(true).setView(dialogView).create()

            rateDialog?.show()

            rateDialog?.window?.attributes = rateDialog?.window?.attributes?.apply {
                width = screenWidth - dp2px(20f)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        }

        /**
         * 显示更新弹窗
         */
        fun showUpdateDialog(context : Context, title : String, content:String, pkgName:String){

            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)

            val title1Tv = dialogView.findViewById<TextView>(R.id.text1)
            title1Tv.text = title

            val contenttv = dialogView.findViewById<TextView>(R.id.text2)
            contenttv.text = content

            val upgradeTv = dialogView.findViewById<TextView>(R.id.upgrade_tv)
            // pkgName is passed to the store jump, while the rate dialog passes only the context.
            upgradeTv.setOnClickListener {

                // 点击跳转到市场
                jumpToPlayStore(context, pkgName, )

                updateDialog?.dismiss()
            }

            // Cancel only closes the dialog. It is hidden when Repository.updateMessage has
            // appForceUpdate true, and a null updateMessage counts as not forced.
            val cancelTv = dialogView.findViewById<TextView>(R.id.cancel_tv)
            cancelTv.setOnClickListener {
                updateDialog?.dismiss()
            }

            // 若为强制更新
            if (Repository.updateMessage?.appForceUpdate==true){
                // 隐藏取消按钮
                dialogView.findViewById<View>(R.id.cancel_tv).invisible()
            }

            updateDialog?.dismiss()

            // Because this dialog is non-cancelable, a forced update leaves the upgrade button as
            // the only control that closes it.
            updateDialog = AlertDialog.Builder(context, R.style.AlienDialog).setCancelable(false).setView(dialogView).create()

            updateDialog?.show()

            updateDialog?.window?.attributes = updateDialog?.window?.attributes?.apply {
                width = screenWidth - dp2px(20f)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        }

    }

}
