// Stand-in for the BaijiaYun live core: keeps the environment prefix and whether init ran.
package com.baijiayun.livecore

import android.content.Context

object LiveSDK {
    @JvmStatic
    var customEnvironmentPrefix: String? = null

    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }
}
