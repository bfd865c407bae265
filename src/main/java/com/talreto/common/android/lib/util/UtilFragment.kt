/*
 * Adds fragment extensions for arguments, the back stack, app foreground state and a
 * tap-to-dismiss image dialog; the calls are independent and share no state.
 */
package com.talreto.common.android.lib.util

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.talreto.common.android.lib.R

/**
 * 创建新的 Bundle，由 onBind 填充后设置为 Fragment 的 arguments。
 */
fun <T : Fragment> T.bindBundle(onBind: Bundle.() -> Unit): T {
    val extras = Bundle()
    onBind(extras)
    // Replaces any existing arguments rather than merging, and returns the fragment so it can be
    // chained after construction.
    arguments = extras
    return this
}

fun <T : Fragment> T.finish() {
    // Does nothing when the fragment has no manager, such as when it is not attached.
    val fm = fragmentManager ?: return
    fm.popBackStack()
}

fun Fragment.isAppVisible(): Boolean {
    // Checks the whole app process rather than this fragment, so it is true while any of the app's
    // activities is at least started.
    return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

fun Fragment.showDrawableDialog(drawable: Drawable?, theme: Int) {
    if (drawable == null) return
    val alertDialog = Dialog(requireActivity(), theme)
    val params = requireActivity().window.attributes
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.MATCH_PARENT
    alertDialog.window?.let { it.attributes = params }
    alertDialog.window?.attributes?.windowAnimations = R.style.Widget_AppCompat_PopupWindow
    val imageView = ImageView(requireContext())
    imageView.layoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    imageView.setImageDrawable(drawable)
    // Tapping the image is the dialog's own way to close it.
    imageView.setOnClickListener { alertDialog.dismiss() }
    alertDialog.setContentView(imageView)
    alertDialog.show()
}
