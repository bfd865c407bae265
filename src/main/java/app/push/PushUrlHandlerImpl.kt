/*
 * Handles a tapped push message's URL for the push SDK. It stores the URL for the next launch,
 * then restarts the app's screens from the splash in a fresh task. It keeps no state of its own
 * and leaves all opening of the URL to later screens.
 */
package app.push

import android.content.Context
import android.content.Intent
import com.galtefen.android.xike.container.splash.SplashActivity
import com.galtefen.android.xike.model.StoreManager
import lib.push.sdk.core.manager.PushUrlHandler

/**
 * The push SDK's handler of a clicked notification's URL: the URL waits in StoreManager.pushUrl and the app comes up
 * anew through the splash, whose next screen (NavigationActivity) opens it with PushSchemaHandler when it is created.
 * The task is cleared first, so that a running NavigationActivity does not stay beside the new one.
 */
class PushUrlHandlerImpl(private val context: Context) : PushUrlHandler {
    override fun handleUrl(url: String?) {
        // A null URL is stored as well, replacing any URL still waiting.
        StoreManager.pushUrl = url
        // NEW_TASK is needed because the context may not be an Activity; CLEAR_TASK ends the
        // existing screens.
        context.startActivity(Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
