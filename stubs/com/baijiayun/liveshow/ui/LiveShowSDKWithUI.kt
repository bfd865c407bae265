// Stand-in for the BaijiaYun live-show UI: no room can open here, so entering records the model
// and reports success to the registered room-state listener.
package com.baijiayun.liveshow.ui

import android.content.Context
import com.baijiayun.livebase.models.LPSignEnterRoomModel
import com.baijiayun.liveuibase.listeners.CallbackManager

object LiveShowSDKWithUI {
    @JvmStatic
    var lastEnteredRoom: LPSignEnterRoomModel? = null
        private set

    @JvmStatic
    fun enterRoom(context: Context, model: LPSignEnterRoomModel) {
        lastEnteredRoom = model
        CallbackManager.getInstance().roomStateListener?.onEnterRoomSuccess(context)
    }
}
