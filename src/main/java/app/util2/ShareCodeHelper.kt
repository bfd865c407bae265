/*
 * Reads share codes from the clipboard and acts on them. checkClipboardShareCode decodes clipboard
 * text of the form scheme|code|time. It opens the scheme through SchemaController if the scheme
 * uses the app's own prefix and the text is at most 30 minutes old. It then clears the clipboard.
 * filterShareCode checks a share code on its own.
 */
package app.util2

import android.app.Activity
import android.text.TextUtils
import com.talreto.common.android.lib.util.UtilClipboard
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.web.SchemaController
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object ShareCodeHelper {
    val instance: ShareCodeHelper get() = this

    /**
     * 过滤分享口令
     */
    fun filterShareCode(shareCode: String?): String {
        if (shareCode == null || TextUtils.isEmpty(shareCode)) {
            return ""
        }

        // A code with the Xm prefix is accepted as it is.
        if (shareCode.startsWith("Xm")) {
            return shareCode
        }

        // Otherwise the code must split on # into exactly three parts, with an Xm middle part that
        // has no slash. For example, a#XmAbc#b is returned whole, while a#b has two parts and
        // gives an empty string.
        if (shareCode.contains("#")) {
            val segments = shareCode.split("#")
            val segmentsCount = segments.size
            val realKouling = if (segmentsCount == 3) segments[1] else ""
            if (realKouling.startsWith("Xm") && !realKouling.contains("/")) {
                return shareCode
            }
        }

        return ""
    }

    fun checkClipboardShareCode(activity: Activity) {
        try {
            val clipboardStr =
                UtilClipboard.getClipboardText(MainApplication.instance)
            UtilLog.d("ShareCodeReportHelper", "checkAndReportShareCode: $clipboardStr")
            if (clipboardStr.isNullOrEmpty()) {
                return
            }

            // URL decoding can throw on a malformed percent sequence. The catch block below then
            // handles it, and the clipboard is left untouched.
            val clipStr = URLDecoder.decode(
                clipboardStr.toString(),
                StandardCharsets.UTF_8.name()
            )

            var splitResult = clipStr.split("|")
            val splitResultSize = splitResult.size
            // Text with fewer than three parts returns before the clipboard is cleared, so
            // unrelated clipboard content is kept.
            if (splitResult.isEmpty() || splitResultSize < 3) {
                return
            }
            val scheme = splitResult[0]
            // A time field that is not a number throws here and ends in the catch block.
            val clipTime = splitResult[2].toLong()
            val diff = System.currentTimeMillis() - clipTime
            //口令时间有效期30分钟
            val isValid = diff <= 30 * 60 * 1000L
            // The prefix check is case-insensitive, but the jump uses the scheme with its original
            // case.
            val scheme1 = scheme.lowercase(Locale.ROOT)
            if (scheme1.startsWith("exampleapp://") && isValid) {
                SchemaController.jumpToAction(activity, scheme)
            }
            // The clipboard is cleared for any well-formed entry, even one that has expired or has
            // a foreign scheme, so it is acted on at most once.
            UtilClipboard.clearClipboard(activity.applicationContext)

            val kouling = splitResult[1]
            filterShareCode(kouling)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
