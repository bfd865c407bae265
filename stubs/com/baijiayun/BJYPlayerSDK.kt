// Stand-in for the BaijiaYun playback SDK's entry: the builder only keeps the settings it is given.
package com.baijiayun

import android.content.Context

class BJYPlayerSDK private constructor(val developMode: Boolean, val customDomain: String?, val encrypt: Boolean) {
    class Builder(private val context: Context) {
        private var developMode = false
        private var customDomain: String? = null
        private var encrypt = false
        fun setDevelopMode(developMode: Boolean) = apply { this.developMode = developMode }
        fun setCustomDomain(customDomain: String?) = apply { this.customDomain = customDomain }
        fun setEncrypt(encrypt: Boolean) = apply { this.encrypt = encrypt }
        /**
         * Unlike the real SDK, build starts nothing and ignores the context; it only stores the
         * settings.
         */
        fun build(): BJYPlayerSDK = BJYPlayerSDK(developMode, customDomain, encrypt).also { current = it }
    }

    companion object {
        @JvmStatic
        var isVideoList = false

        @JvmStatic
        var current: BJYPlayerSDK? = null
            private set
    }
}
