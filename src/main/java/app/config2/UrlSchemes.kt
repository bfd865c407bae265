/*
 * Classifies URLs by scheme prefix and opens external ones with an ACTION_VIEW intent. The payment
 * and Weixin checks compare the raw string case-sensitively. The app-scheme, bridge and itingkid
 * checks first URL-decode and lower-case it, so an encoded "qmjscall%3A%2F%2Fx" counts as a bridge
 * call. A malformed escape such as "%zz" makes URLDecoder throw, and those checks then return
 * false.
 */
package app.config2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.view.toast.QToast
import java.net.URLDecoder
import java.util.Locale

object UrlSchemes {

    /**
     * A null context makes this a no-op. If no activity can handle the URL, the failure is printed
     * and a toast shows the tip_no_apk_to_handle_this_url text.
     */
    fun openExternalUrl(url: String?, context: Context?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context?.startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
            isAlipayUrl(url)
            QToast.showSafe(
                UtilResource.getString(R.string.tip_no_apk_to_handle_this_url),
                context
            )
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context; failures are only
     * printed, with no toast.
     */
    fun openInNewTask(url: String?, context: Context?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun isPaymentUrl(url: String?): Boolean {
        return isAlipayUrl(url) || isWeixinPayUrl(url)
    }

    fun isAlipayUrl(url: String?): Boolean {
        return url != null && url.startsWith("alipay")
    }

    fun isItingKidUrl(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }
        try {
            val decodedUrl = URLDecoder.decode(url, Charsets.UTF_8.name())
            val lowerCase = decodedUrl.lowercase(Locale.getDefault())
            return lowerCase.startsWith("itingkid")
        } catch (exception: Exception) {
            return false
        }
    }

    fun isQimiaoxikeUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        return try {
            val decodedUrl = URLDecoder.decode(url, Charsets.UTF_8.name())
            val lowerCase = decodedUrl.lowercase(Locale.ROOT)
            lowerCase.startsWith("qimiaoxike")
        } catch (exception: Exception) {
            false
        }
    }

    /** The app's own link scheme ("qimiaoxike"), as SchemaController and LogoffWebFragment ask. */
    fun isAppScheme(scheme: String?): Boolean = "qimiaoxike".equals(scheme, ignoreCase = true)

    fun isAppSchemeUrl(url: String?): Boolean = isQimiaoxikeUrl(url)

    fun isWeixinPayUrl(url: String?): Boolean {
        return url != null && url.startsWith("weixin://wap/pay?")
    }

    fun isWeixinUrl(url: String?): Boolean {
        return url != null && url.startsWith("weixin:")
    }

    fun isQmjsCallUrl(url: String): Boolean {
        return if (TextUtils.isEmpty(url)) {
            false
        } else {
            var result = false
            try {
                result = URLDecoder.decode(url, "UTF-8")
                    .lowercase(Locale.ROOT).startsWith("qmjscall://")
            } catch (e: Exception) {
            }
            result
        }
    }
}
