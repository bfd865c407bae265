/*
 * Startup task that starts binding the screen-casting SDK off the main thread. The main thread
 * does not wait for it, so create returns before the bind is done.
 */
package app.startup2

import android.content.Context
import app.cast.browse.LeBoCastManager
import com.galtefen.startup.QStartup

/** Binds the screen-casting SDK; the bind result arrives later through its listener. */
class LeBoCastStartup : QStartup<String>() {
    override fun callCreateOnMainThread(): Boolean = false

    override fun waitOnMainThread(): Boolean = false

    override fun create(context: Context): String {
        // Returns at once; callers must not assume the SDK is bound when this task finishes.
        LeBoCastManager.init(context)
        return LeBoCastStartup::class.java.simpleName
    }
}
