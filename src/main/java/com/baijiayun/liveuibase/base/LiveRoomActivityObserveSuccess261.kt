/*
 * Forwards the custom web page dialog's open and close events to the global custom page listener,
 * if one is registered. On close it reports the URL given at construction, then posts an empty
 * string to actionCloseWebpage; on show it passes the URL the dialog supplies.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.tencent.smtt.sdk.WebView

internal class LiveRoomActivityObserveSuccess261(private val url : String, private val  activity: LiveRoomActivity) :
    CustomWebPageDialogFragment.Callback {

    override fun onClose(view: WebView) {
        CallbackManager.getInstance().customPageListener.let {
            it?.onCloseCustomPage(view, url)
        }
        activity.routerViewModel.actionCloseWebpage.value = ""
    }

    override fun onShow(view: WebView?, url: String?) {
        CallbackManager.getInstance().customPageListener.let {
            it?.onOpenCustomPage(view, url)
        }
    }
}
