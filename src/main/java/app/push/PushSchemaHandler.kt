/*
 * Turns a push URL into an in-app screen. jumpToUrl parses the URL and drops blank input and URIs
 * without a scheme or path. Only the trimmed scheme "qimiaoxike" with path "/lessonStep" is
 * handled: its "url" query value opens in XiKeWebActivity. The Uri extensions return null on any
 * throw, so a malformed link ends quietly.
 */
package app.push

import android.content.Context
import android.net.Uri
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import java.net.URLDecoder

object PushSchemaHandler {
    val instance: PushSchemaHandler get() = this
    fun jumpToUrl(url: String, context: Context?) {
        UtilLog.d("PushSchemaController", "jump url:$url")
        if (url.isBlank())
            return
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.trim()
        val path = uri.path
        UtilLog.d("PushSchemaController", "jump uri:$uri " +
                "scheme:$scheme path:$path")
        if (scheme.isNullOrEmpty() || path.isNullOrEmpty())
            return
        when {
            "qimiaoxike" == scheme && path == "/lessonStep" -> {
                // A missing or empty url parameter launches nothing, and any other scheme and path
                // pair falls through the when with no effect.
                val h5Url = uri.getDecodedQueryParameter("url")
                UtilLog.d("PushSchemaController", "jump 环节列表页 h5Url:$h5Url")
                if (!h5Url.isNullOrEmpty()) {
                    XiKeWebActivity.launch(context = context, name = "", uri = h5Url)
                }
            }
        }
    }

    fun Uri.getDecodedQueryParameter(key: String): String? {
        return try {
            // A missing key hands URLDecoder a null, and the throw that follows is caught here and
            // turned into null.
            URLDecoder.decode(getQueryParameterSafely(key), "UTF-8")
        } catch (e: Throwable) {
            return null
        }
    }

    fun Uri.getQueryParameterSafely(key: String): String? {
        return try {
            getQueryParameter(key)
        } catch (e: Throwable) {
            return null
        }
    }
}
