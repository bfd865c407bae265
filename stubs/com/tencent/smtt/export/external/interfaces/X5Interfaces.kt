// Stand-in for the Tencent X5 web SDK's callback types (com.tencent.smtt.export.external.interfaces):
// the platform WebView's own types under the X5 names (see com.tencent.smtt.sdk.X5WebView).
package com.tencent.smtt.export.external.interfaces

typealias JsPromptResult = android.webkit.JsPromptResult
typealias ConsoleMessage = android.webkit.ConsoleMessage
typealias WebResourceRequest = android.webkit.WebResourceRequest
typealias WebResourceResponse = android.webkit.WebResourceResponse
typealias SslErrorHandler = android.webkit.SslErrorHandler
typealias SslError = android.net.http.SslError
