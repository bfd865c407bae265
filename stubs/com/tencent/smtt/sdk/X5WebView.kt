// Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), which no registry serves: its web
// view classes have the platform WebView's members and callbacks, so here they are the platform
// classes themselves (Kotlin callers import them under the X5 names). QbSdk is a separate stand-in.
package com.tencent.smtt.sdk

typealias WebView = android.webkit.WebView
typealias WebViewClient = android.webkit.WebViewClient
typealias WebChromeClient = android.webkit.WebChromeClient
typealias WebSettings = android.webkit.WebSettings
typealias ValueCallback<T> = android.webkit.ValueCallback<T>
typealias CookieManager = android.webkit.CookieManager
@Suppress("DEPRECATION")
typealias CookieSyncManager = android.webkit.CookieSyncManager
