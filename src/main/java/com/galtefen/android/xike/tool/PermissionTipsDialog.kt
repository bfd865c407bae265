/*
 * Dialog fragment that shows a title and subtitle in a caller-chosen layout inside a full-screen,
 * top-aligned, transparent window. newInstance stores the layout id and both strings in the
 * arguments Bundle, so they survive fragment recreation. onCreate then sets the theme,
 * onCreateDialog styles the window, onCreateView inflates the stored layout, and onViewCreated
 * fills the two TextViews from the same arguments.
 */
package com.galtefen.android.xike.tool

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.galtefen.android.xike.R

open class PermissionTipsDialog : DialogFragment() {

    companion object {

        fun newInstance(
            @LayoutRes layout: Int,
            title: String,
            subTitle: String
        ): PermissionTipsDialog {
            val fragment = PermissionTipsDialog()
            fragment.arguments = Bundle().apply {
                putInt("arg_res_id", layout)
                putString("arg_title", title)
                putString("arg_sub_title", subTitle)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.PermissionDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        val params: WindowManager.LayoutParams? = window?.attributes
        val matchParent = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // MATCH_PARENT in both directions makes the window fill the screen; if the dialog has no
        // window, params is null and these assignments do nothing.
        params?.width = matchParent.width
        params?.height = matchParent.height
        params?.gravity = Gravity.TOP
        dialog.window?.attributes = params
        // Requested here because a window feature must be requested before the dialog's content
        // view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.pure_transparent
                )
            )
        )
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getInt returns 0 for a missing key, so a missing or non-positive id falls back to the
        // superclass view.
        val resId = arguments?.getInt("arg_res_id") ?: -1
        if (resId <= 0) {
            return super.onCreateView(inflater, container, savedInstanceState)
        } else {
            val v = LayoutInflater.from(context).inflate(resId, container, false)
            return v
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout must contain both ids, or findViewById returns null and the non-null
        // declarations throw.
        val tvTitle: TextView = view.findViewById(R.id.permission_title)
        val tvSubTitle: TextView = view.findViewById(R.id.sub_tips_message)
        tvSubTitle.text = arguments?.getString("arg_sub_title")
        tvTitle.text = arguments?.getString("arg_title")
    }
}
