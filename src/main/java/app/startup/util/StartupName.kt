package app.startup.util

import com.galtefen.startup.Startup

/**
 * [com.galtefen.startup.Startup]名字
 */
internal fun startupKey(c: Class<out Startup<*>>) =
    "com.ximalaya.startup:${requireNotNull(c.canonicalName) {
        "Local and anonymous classes can not be Startup"
    }}"
