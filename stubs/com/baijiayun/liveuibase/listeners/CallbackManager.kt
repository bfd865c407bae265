// Stand-in for the BaijiaYun live UI's callback registry: one listener of each kind.
package com.baijiayun.liveuibase.listeners

import com.baijiayun.liveuibase.listeners.share.LPShareListener

class CallbackManager private constructor() {
    var roomStateListener: LPRoomListener.LPRoomStateListener? = null
    var shopProductCallback: LPLiveShowRoomListener.LPShopProductCallback? = null
        private set
    var shareListener: LPShareListener? = null
        private set
    var customPageListener: LPCustomPageListener? = null

    fun setShopProductCallback(callback: LPLiveShowRoomListener.LPShopProductCallback?) {
        shopProductCallback = callback
    }

    fun setShareListener(listener: LPShareListener?) {
        shareListener = listener
    }

    companion object {
        private val instance = CallbackManager()

        @JvmStatic
        fun getInstance(): CallbackManager = instance
    }
}
