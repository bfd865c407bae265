/*
 * Startup task that initializes the download module, with debug output on whenever
 * RunMode.isModeOne is false.
 */
package app.startup2

import android.content.Context
import app.util2.RunMode
import com.galtefen.android.download.QDownload
import com.galtefen.startup.QStartup

/** Sets up the download queue (its own client with long timeouts, cache dir). */
class DownloadStartup : QStartup<String>() {
    override fun create(context: Context): String {
        QDownload.init(context, debugEnabled = !RunMode.isModeOne())
        // The class's simple name is the task's result, as in the other startup tasks.
        return DownloadStartup::class.java.simpleName
    }
}
