/*
 * Builds and shows two centered permission dialogs on top of CommonDialog. The first is a tip
 * dialog that explains a permission before the request is made. The second is a guide dialog that
 * sends the user to this app's settings page. Both inflate their own layout and fill in their
 * text. Then each applies the global permissionDialogStyle field by field, falling back to a
 * library style or drawable whenever the lookup gives null. Every button listener dismisses the
 * dialog before it runs any follow-up action.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.widget.CommonDialog

/**
 * This global, mutable override is read each time a dialog view is built, so assigning it affects
 * only dialogs built afterwards. While it is null, every lookup falls back to the library default
 * resource.
 */
var permissionDialogStyle: PermissionTipStyle ?= null
private fun buildPermissionTipView(
    context: Context,
    info: PermissionTipInfo
): View {
    // Inflated with a null parent, so the view takes no layout params from a container and is
    // handed whole to CommonDialog as its content.
    val view = View.inflate(context, R.layout.qcommon_dialog_permission_tip, null)
    val ivTop =  view.findViewById<ImageView>(R.id.dialogTopIcon)
    // info.icon is used as a drawable resource id.
    ivTop.setImageResource(info.icon)

    val dialogTitle = view.findViewById<TextView>(R.id.dialogTitle)
    val dialogSubTitle = view.findViewById<TextView>(R.id.dialogSubTitle)
    val agreeBtn = view.findViewById<TextView>(R.id.agreeBtn)
    val dialogClose = view.findViewById<View>(R.id.dialogClose)

    dialogSubTitle.text = info.subTitle
    dialogTitle.text = info.title

    // setTextAppearance replaces the text size, color and other appearance attributes that the
    // layout gave these views, so the style wins over the layout XML.
    dialogTitle.setTextAppearance(permissionDialogStyle?.titleStyle ?: R.style.DefaultPermissionTipContent)
    dialogSubTitle.setTextAppearance(permissionDialogStyle?.contentStyle ?: R.style.DefaultPermissionTipContent)
    agreeBtn.setTextAppearance(permissionDialogStyle?.confirmBtnStyle ?: R.style.DefaultPermissionConfirmBtn)

    dialogClose.setBackgroundResource(permissionDialogStyle?.closeIv ?: R.drawable.qcommon_dialog_permission_ic_close)
    agreeBtn.setBackgroundResource(permissionDialogStyle?.confirmBtnBg ?: R.drawable.qcommon_selector_bg_button)
    view.setBackgroundResource(permissionDialogStyle?.dialogBg ?: R.drawable.qcommon_dialog_permission_shape_drawable)
    return view
}

/**
 * 权限说明弹窗，点击弹原生权限弹窗
 */
fun showPermissionTipDialog(
    context: Context,
    fragmentManager: FragmentManager,
    tag: String,
    permissionTipInfo: PermissionTipInfo,
    doRequestPermission: () -> Unit,
    onCancel: (() -> Unit)? = null
) {
    // The view is built first so the close and agree listeners can be attached to its children
    // before the dialog is shown.
    val rootView = buildPermissionTipView(context, permissionTipInfo)
    val dialog = CommonDialog.newInstance(rootView,
        needBottomPadding = false,
        needPadding = false,
        needCenter = true,
        needLongClickListener = true)
    val dialogClose = rootView.findViewById<View>(R.id.dialogClose)
    // Closing dismisses the dialog and then calls onCancel if one was given. Agreeing never calls
    // onCancel.
    dialogClose.setOnClickListener {
        dialog.dismiss()
        onCancel?.invoke()
    }

    val agreeBtn = rootView.findViewById<View>(R.id.agreeBtn)
    agreeBtn.setOnClickListener {
        dialog.dismiss()
        // doRequestPermission runs after dismiss, so a request started here, for example through
        // requestPermission, begins with the tip dialog already dismissed.
        doRequestPermission.invoke()
    }
    // The tag goes to the FragmentManager exactly as the caller passed it.
    dialog.show(fragmentManager, tag)
}

/**
 * 跳转设置页弹窗
 */
fun showPermissionGuideDialog(
    activity: FragmentActivity,
    title: CharSequence,
    content: CharSequence,
): DialogFragment {
    // Uses a separate layout with a title, content text and close icon but no top image.
    // CommonDialog keeps its default padding because only needCenter and needLongClickListener are
    // set.
    val rootView = View.inflate(activity, R.layout.qcommon_dialog_permission_guide, null)
    val dialog = CommonDialog.newInstance(rootView,
        needCenter = true,
        needLongClickListener = true)

    val dialogContent = rootView.findViewById<TextView>(R.id.tvContent)
    val dialogTitle = rootView.findViewById<TextView>(R.id.title)
    val dialogClose = rootView.findViewById<View>(R.id.closeIv)
    val confirmBtn = rootView.findViewById<TextView>(R.id.confirmBtn)

    dialogContent.text = content
    dialogTitle.text = title


    dialogTitle.setTextAppearance(permissionDialogStyle?.titleStyle ?: R.style.DefaultPermissionTipTitle)
    dialogContent.setTextAppearance(permissionDialogStyle?.contentStyle ?: R.style.DefaultPermissionTipContent)
    confirmBtn.setTextAppearance(permissionDialogStyle?.confirmBtnStyle ?: R.style.DefaultPermissionConfirmBtn)

    dialogClose.setBackgroundResource(permissionDialogStyle?.closeIv ?: R.drawable.qcommon_dialog_permission_ic_close)
    confirmBtn.setBackgroundResource(permissionDialogStyle?.confirmBtnBg ?: R.drawable.qcommon_selector_bg_button)

    rootView.setBackgroundResource(permissionDialogStyle?.dialogBg ?: R.drawable.qcommon_dialog_permission_shape_drawable)

    // Confirm dismisses the dialog and then opens this app's system details page through
    // goPermissionSetting. Close only dismisses.
    confirmBtn.setOnClickListener {
        dialog.dismiss()

        goPermissionSetting(activity)
    }
    dialogClose.setOnClickListener {
        dialog.dismiss()
    }
    // The same fixed string is the fragment tag for every guide dialog. The dialog is returned so
    // the caller can dismiss it later.
    dialog.showSafe(activity.supportFragmentManager, "javaClass")
    return dialog
}

/**
 * The extension form the app's screens call.
 */
@JvmName("showPermissionGuideDialogOn")
fun FragmentActivity.showPermissionGuideDialog(
    title: CharSequence,
    content: CharSequence,
): DialogFragment = showPermissionGuideDialog(this, title, content)
