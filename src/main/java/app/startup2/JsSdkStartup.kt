/*
 * Startup task that initializes the hybrid web container with the app's provider class, and then
 * its JS-SDK core with the app's network adapter.
 */
package app.startup2

import android.app.Application
import android.content.Context
import com.galtefen.android.xike.jssdk.JsSdkNetworkAdapter
import com.galtefen.android.xike.jssdk.XmInitSdkProviderOrActions
import com.galtefen.startup.QStartup
import com.ximalaya.ting.android.hybridview.HybridAPI
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager

/** Sets up the hybrid web container with the app's JS-SDK providers. */
class JsSdkStartup : QStartup<String>() {
    override fun create(context: Context): String {
        // The cast needs an Application, so the application context is used; the container is
        // initialized before its core manager.
        HybridAPI.init(context.applicationContext as Application, XmInitSdkProviderOrActions::class.java)
        JsSdkCoreManager.getInstance().init(JsSdkNetworkAdapter())
        return JsSdkStartup::class.java.simpleName
    }
}
