/*
 * Keeps a host list for the render check, read from the config centre off the main thread during
 * start-up, after the crash start-up task. create fills the shared instance held by the companion
 * object, so callers ask instance.isWhiteListed, which accepts a URL's host when it equals a
 * listed host or ends with a dot and that host.
 */
package app.startup2

import android.content.Context
import android.net.Uri
import app.abtest.ConfigCenter
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup

/**
 * Loads the list of web hosts whose pages get the white-screen (render) check. The list comes from
 * the config centre ("SDKControl" / "RenderCheckWhiteList", hosts separated by commas).
 */
class RenderConfigStartup : QStartup<String>() {
    /**
     * Volatile so a list replaced on the start-up thread is seen by callers on other threads;
     * while it is empty, every URL is refused.
     */
    @Volatile
    private var whiteList: List<String> = emptyList()

    override fun callCreateOnMainThread(): Boolean = false

    override fun waitOnMainThread(): Boolean = false

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(KidCrashStartup::class.java)
    }

    override fun create(context: Context): String {
        instance.loadWhiteList()
        return RenderConfigStartup::class.java.simpleName
    }

    fun loadWhiteList() {
        val value = ConfigCenter.getInstance().getStringOrDefault("SDKControl", "RenderCheckWhiteList", "") ?: ""
        // For example " a.com, ,b.org" gives [a.com, b.org], and an empty value gives an empty
        // list.
        whiteList = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** True when the URL's host is a listed host or one of its subdomains. */
    fun isWhiteListed(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val host = Uri.parse(url).host ?: return false
        return whiteList.any { host == it || host.endsWith(".$it") }
    }

    companion object {
        val instance: RenderConfigStartup by lazy { RenderConfigStartup() }
    }
}
