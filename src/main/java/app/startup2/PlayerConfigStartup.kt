/*
 * Startup task that runs after HttpClientStartup. It gives the player manager its request provider
 * and then calls init.
 */
package app.startup2

import android.content.Context
import com.galtefen.android.xike.tool.player.PlayerRequestProviderImpl
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

/**
 * Hands the player the app's request provider (play URLs, track lists and track info through the
 * app's API) and connects the player.
 */
class PlayerConfigStartup : QStartup<String>() {
    override fun dependencies(): List<Class<out Startup<*>>> {
        // The provider makes its requests through the shared HTTP client, so the client must be
        // built first.
        return listOf(HttpClientStartup::class.java)
    }

    override fun create(context: Context): String {
        val manager = XmPlayerManager.getInstance(context)
        // The provider is given the application context, and it is set before init.
        manager.setPlayerRequestProvider(PlayerRequestProviderImpl(context.applicationContext))
        manager.init()
        return PlayerConfigStartup::class.java.simpleName
    }
}
