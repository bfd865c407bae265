/*
 * Startup task for H5 offline packages. It runs off the main thread, and the main thread does not
 * wait for it. It needs the HTTP client and downloader first. Inside create the order is: init,
 * then the enable switch, then the first fetch, then the repeating timer.
 */
package app.startup2

import android.content.Context
import app.abtest.ConfigCenter
import app.util2.RunMode
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.xike.startup.NetImpl
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup

/**
 * Starts the H5 offline packages: the loader requests the package config through the API and
 * downloads the packages; the config is fetched now and every ten minutes after.
 */
class H5OfflineStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean = false

    override fun waitOnMainThread(): Boolean = false

    /**
     * The loader fetches its config through the HTTP client and downloads packages through the
     * download queue, so both are set up first.
     */
    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(HttpClientStartup::class.java, DownloadStartup::class.java)
    }

    override fun create(context: Context): String {
        H5OfflineManager.init(context, NetImpl(), !RunMode.isModeOne())
        H5OfflineManager.setEnabled(
            "1" == ConfigCenter.getInstance().getStringOrDefault("AppVersion", "QMH5Offline_Android", "1")
        )
        H5OfflineManager.fetchH5OfflineConfig()
        H5OfflineManager.startTimeTask()
        return H5OfflineStartup::class.java.simpleName
    }
}
