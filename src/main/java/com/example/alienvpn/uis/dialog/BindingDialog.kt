/*
 * Inflates a view binding from a subclass-supplied factory and sizes the dialog window around it.
 * onCreate applies the MyDialog style, onCreateView builds and stores the binding, onViewCreated
 * calls initWindow and then initView on it, and onStart sets the window to near screen width with
 * wrapped height.
 */
package com.example.alienvpn.uis.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.clorisblue.proxy.R
import com.example.alienvpn.extension.dp2px
import com.example.alienvpn.extension.screenWidth

abstract class BindingDialog<V : ViewBinding> : DialogFragment() {
    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: V
        private set

    abstract val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> V

    open fun initWindow(window: Window) {

    }

    abstract fun V.initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false so that the fragment, not the inflater, attaches the root to the container.
        viewBinding = viewBindingFactory(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so the width, offset and transparent background set here
        // replace any set in initWindow.
        resizeDialogFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = requireDialog().window
        initWindow(window!!)
        viewBinding.initView()
    }

    fun resizeDialogFragment() {
        this.dialog?.let {
            val window = it.window
            val params = this.dialog!!.window!!.attributes

            // If dp2px(20f) returns 60 on a 1080-pixel-wide screen, the dialog is 1020 pixels
            // wide.
            params.width = (screenWidth - dp2px(20f))

            // Shift the dialog slightly upwards
            params.y = -110

            window?.attributes = params
            window?.setLayout(params.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    fun Window.setTransparentBackground() {
        setBackgroundDrawable(ColorDrawable(0))
    }
}
