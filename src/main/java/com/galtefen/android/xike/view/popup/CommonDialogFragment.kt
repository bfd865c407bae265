/*
 * Base dialog fragment whose subclasses shape the dialog by overriding four hooks: size, gravity,
 * outside-touch cancelling and window background. onCreate reads the gravity hook first to pick a
 * slide-in style, and onCreateDialog later reads all four to set up the window before returning
 * it. Dismissal is passed on to an optional listener after the framework's own handling.
 */
package com.galtefen.android.xike.view.popup

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.util2.StatusBarUtil
import com.galtefen.android.xike.R

open class CommonDialogFragment: DialogFragment() {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    open fun getLayoutParams(): ViewGroup.LayoutParams {
        return  ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    open fun getBackgroundDrawable(): Drawable? {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gravity = getGravity()
        // Only END and BOTTOM pick an animation style; any other gravity, including the default
        // CENTER, keeps the DialogFragment's default style. setStyle has to run here, before the
        // dialog is created.
        when (gravity) {
            Gravity.END -> {
                //设置从右侧滑入的动画
               setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen_Right)
            }

            Gravity.BOTTOM -> {
                //设置从底部往上滑入的动画
                setStyle(STYLE_NORMAL, R.style.PopupDialogFragmentBottomUpAnim)
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val win = dialog.window
        val layoutParams = win?.attributes

        val params = getLayoutParams()
        // Only width and height are copied from the hook. If the dialog has no window, attributes
        // stay null and every write here is skipped.
        layoutParams?.width = params.width
        layoutParams?.height = params.height
        val gravity = getGravity()
        layoutParams?.gravity = gravity

        win?.attributes = layoutParams

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())

        val backgroundDrawable = getBackgroundDrawable()
        // A null drawable leaves the theme's window background unchanged.
        if (backgroundDrawable != null) {
            dialog.window?.setBackgroundDrawable(backgroundDrawable)
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nothing here clears the listener, so it fires on every dismissal until it is replaced.
        dismissListener?.onDismiss(dialog)
    }

    open fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    open fun release() {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setEdgeToEdge(dialog?.window)
        StatusBarUtil.adjustNavBarPadding(dialog?.window, view, requireActivity())
    }
}
