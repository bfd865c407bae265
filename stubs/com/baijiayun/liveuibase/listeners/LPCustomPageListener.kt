// Stand-in for the BaijiaYun live UI's custom web-page listener.
package com.baijiayun.liveuibase.listeners

import android.webkit.WebView

interface LPCustomPageListener {
    fun onOpenCustomPage(view: WebView?, url: String?)
    fun onCloseCustomPage(view: WebView?, url: String?)
}
