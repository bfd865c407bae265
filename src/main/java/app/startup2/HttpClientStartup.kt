/*
 * Startup task that configures the shared HTTP client. It runs after the common library and HTTP
 * DNS tasks. initHttpClient builds the header map, sets the base URL, replaces the client's
 * headers and builds the client. onAccountChanged repeats the whole build so the cookie carries
 * the new login.
 */
package app.startup2

import android.content.Context
import app.config2.WebViewHelper
import app.util2.RunMode
import com.galtefen.android.xike.MainApplication
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup

/**
 * Builds the one shared HTTP client: API base URL of the run mode, and the common headers (user
 * agent, device id, cookie with device id and login token). It is built again when the account changes.
 */
class HttpClientStartup : QStartup<String>() {
    override fun create(context: Context): String {
        initHttpClient(context)
        return HttpClientStartup::class.java.simpleName
    }

    /** The custom DNS (if any) must be set before the client is built. */
    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(FineLibStartup::class.java, HttpDnsStartup::class.java)
    }

    companion object {
        private const val TAG = "HttpClientStartup"

        /** Host of the app's API for the current run mode, without a trailing slash. */
        fun baseUrl(): String = RunMode.getModeName().trimEnd('/')

        /** Base URL for Retrofit, which must end in "/". */
        fun getApiBaseUrl(): String = baseUrl() + "/"

        fun initHttpClient(context: Context) {
            // These headers replace the client's whole header set on every build.
            val headers = HashMap<String, String>()
            headers["User-Agent"] = userAgent()
            headers["Cookie"] = WebViewHelper.buildCookieString()
            // The device id (the XUID when that is on) goes in its own header too; replaceHeaders
            // below would otherwise drop the one InitXUid set.
            headers["deviceId"] = MainApplication.instance.getDeviceToken()
            UtilLog.d(TAG, "initHttpClient ${getApiBaseUrl()}")
            // The base URL and headers are set before initClient builds the client.
            QHttpClient.setApiBaseUrl(getApiBaseUrl())
                .replaceHeaders(headers)
                .initClient(true)
        }

        /** The token in the cookie belongs to the account, so the client is rebuilt with the new one. */
        fun onAccountChanged(context: Context) {
            initHttpClient(context)
        }

        private fun userAgent(): String {
            // Only ASCII may go into a header value.
            val system = (System.getProperty("http.agent") ?: "").filter { it.code in 32..126 }
            // trim removes the leading space left when the system agent is empty.
            return "$system qimiaoxike 2.8.2 xmly(xike)/2.8.2/android_${RunMode.getModeId()}".trim()
        }
    }
}
