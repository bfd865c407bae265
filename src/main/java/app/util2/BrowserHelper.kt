/*
 * Opens a URL through a chooser of apps that handle ACTION_VIEW. A null context or a null or blank
 * URL returns quietly. If starting the chooser throws, the error is printed and a no-browser toast
 * is shown.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast

object BrowserHelper {
    val instance: BrowserHelper get() = this

    fun openInBrowser(context: Context?, url: String?) {
        if (context == null) return
        if (url == null || url.isBlank()) return
        val loadIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        try {
            context.startActivity(Intent.createChooser(loadIntent, "请选择浏览器"))
        } catch (t: Throwable) {
            t.printStackTrace()
            QToast.showSafe(UtilResource.getString(R.string.fa_app_common_no_browser), context)
        }
    }
}
