// Stand-in for the BaijiaYun live-class UI: no room can open here, so entering records the model
// and reports success to the registered room-state listener.
package com.baijiayun.live.ui

import android.content.Context
import com.baijiayun.livebase.models.LPSignEnterRoomModel
import com.baijiayun.liveuibase.listeners.CallbackManager

object LiveSDKWithUI {
    @JvmStatic
    var lastEnteredRoom: LPSignEnterRoomModel? = null
        private set

    @JvmStatic
    fun enterRoom(context: Context, model: LPSignEnterRoomModel) {
        lastEnteredRoom = model
        CallbackManager.getInstance().roomStateListener?.onEnterRoomSuccess(context)
    }
}
