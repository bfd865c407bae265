/*
 * Connects WebView chrome events to an optional BaseWebViewFragment. JS prompts go to the fragment
 * first and fall back to the default handling. Page titles are passed on after a short delay
 * unless monitoring is turned off. File chooser requests store the callback on the fragment, then
 * open the picker only once both storage permissions are held. Error-level console messages go to
 * the fragment's error logger.
 */
package com.galtefen.android.xike.container.web

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.util2.PermissionDialogs
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.hasPermission
import com.talreto.common.android.lib.util.isGrantAll
import com.talreto.common.android.lib.util.requestPermission
import com.talreto.common.android.lib.util.showPermissionGuideDialog
import com.talreto.common.android.lib.util.somePermissionPermanentlyDenied
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class DefaultWebChromeClient(val webViewFragment: BaseWebViewFragment?): WebChromeClient() {

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // Elvis binds tighter than ||, so this reads as (fragment result ?: false) || super. Super
        // runs only when there is no fragment or the fragment returns false.
        return webViewFragment?.handleJsPrompt(view, url, message, defaultValue, result) ?: false
                || super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onReceivedTitle(webView: WebView?, title: String) {
        UtilLog.d("DefaultWebChromeClient", "------onReceivedTitle title $title")
        // A null fragment gives null, not false, so it does not return here.
        if (webViewFragment?.isMonitorEnabled == false) {
            return
        }

        if (!TextUtils.isEmpty(title) && webView != null) {
            // The 100 ms post runs setTitle on the WebView's thread, and only for non-empty
            // titles.
            webView.postDelayed({ webViewFragment?.setTitle(title) }, 100)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Past this check the fragment is known to be non-null, so the next lines use it without
        // safe calls.
        if (webViewFragment?.context == null) {
            return true
        }
        // The callback is stored before any permission prompt, so both openFilePicker and
        // cancelFileChooser run after it is set.
        webViewFragment.filePathCallback = filePathCallback
        webViewFragment.activity?.let {
            handleFileChoose(it, webViewFragment)
        }
        return true
    }

    private fun handleFileChoose(
        activity: FragmentActivity,
        webViewFragment: BaseWebViewFragment
    ) {
        // The picker opens directly only when both permissions are already granted.
        if (activity.hasPermission(*STORAGE_PERMISSIONS)) {
            webViewFragment.openFilePicker()
        } else {
            // The tips dialog names only the first permission and stays open until the permission
            // result arrives.
            val permissionTipsDialog = PermissionDialogs.showPermissionTips(
                activity, activity.supportFragmentManager,
                STORAGE_PERMISSIONS[0]
            )
            activity.requestPermission(*STORAGE_PERMISSIONS) {
                permissionTipsDialog.dismissAllowingStateLoss()
                if (it.isGrantAll()) {
                    webViewFragment.openFilePicker()
                } else {
                    // A permanent denial shows a guide dialog, and any other denial shows a toast.
                    // Both paths then cancel the chooser.
                    if (activity.somePermissionPermanentlyDenied(*STORAGE_PERMISSIONS)) {
                        showPermissionGuide(activity)
                    } else {
                        QToast.showSafe(UtilResource.getString(R.string.goods_photo_choose_permission_request), activity)
                    }
                    webViewFragment.cancelFileChooser()
                }
            }
        }
    }

    private fun showPermissionGuide(activity: FragmentActivity) {
        activity.showPermissionGuideDialog(
            UtilResource.getString(R.string.pre_photo_permission_req),
            String.format(
                UtilResource.getString(R.string.goods_photo_choose_permission_guide),
                UtilResource.getString(R.string.app_name), UtilResource.getString(R.string.file)
            )
        )
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Only ERROR-level messages are logged, and each includes its source and line number.
        if (consoleMessage?.messageLevel() == android.webkit.ConsoleMessage.MessageLevel.ERROR) {
            webViewFragment?.briveRix?.onLogError(consoleMessage.message() + ", source: " +
                    consoleMessage.sourceId() + " (" + consoleMessage.lineNumber() + ")")
        }
        // Returns true for every level, including messages that were not logged.
        return true
    }

    companion object {
        private val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
