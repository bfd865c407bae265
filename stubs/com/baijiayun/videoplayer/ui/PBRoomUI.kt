// Stand-in for the BaijiaYun playback-room UI: no player can open here, so entering records the
// room and token it was given.
package com.baijiayun.videoplayer.ui

import android.content.Context
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig

object PBRoomUI {
    fun interface OnEnterPBRoomFailedListener {
        fun onEnterPBRoomFailed(msg: String?)
    }

    @JvmStatic
    var lastRoomId: String? = null
        private set

    @JvmStatic
    fun enterPBRoom(
        context: Context,
        roomId: String,
        roomToken: String,
        sessionId: String,
        config: VideoPlayerConfig?,
        listener: OnEnterPBRoomFailedListener?
    ) {
        lastRoomId = roomId
    }
}
