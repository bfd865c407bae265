/*
 * Reports one web page load event with its duration, white-screen flag, HTTP status and a
 * shortened URL. Null or blank URLs are skipped before any event is built.
 */
package app.analytics

import android.net.Uri
import app.trace.view.TraceApi

class WebLoadTracker {

    companion object {

        fun reportPageLoad(whiteScreen: Int, url: String?, httpStatus: Int, duration: Long) {
            if (url.isNullOrBlank()) return

            TraceApi.EventBuilder()
                .setMetaId(62087)
                .setEventType("others")
                .addParam("urlPathName", pathOf(url))
                .addParam("duration", duration.toString())
                .addParam("isWhiteScreen", whiteScreen.toString())
                .addParam("url", simplifiedUrl(url))
                .addParam("c_status", httpStatus.toString())
                .send()
        }

        /** 协议://主机/路径 */
        private fun simplifiedUrl(url: String): String {
            // Keeps only the scheme, host and path, so any query, fragment or port is dropped.
            val uri = Uri.parse(url)
            return "${uri.scheme}://${uri.host}${uri.path ?: ""}"
        }

        /** 前两段路径，不足两段时返回完整路径 */
        private fun pathOf(url: String): String {
            val uri = Uri.parse(url)
            val segments = uri.pathSegments
            // For the path /a/b/c the result is /a/b. A one-segment path is returned whole, and a
            // URL with no path gives an empty string.
            return if (segments.size > 1) "/${segments[0]}/${segments[1]}" else uri.path ?: ""
        }
    }
}
