// Stand-in for the BaijiaYun live UI's room listeners.
package com.baijiayun.liveuibase.listeners

import android.content.Context
import com.baijiayun.livebase.context.LPError

interface LPRoomListener {
    interface LPRoomStateListener {
        fun onEnterRoomError(p0: Context, p1: LPError)
        fun onEnterRoomSuccess(p0: Context)
        fun onExitRoomError(p0: Context, p1: LPError)
        fun onExitRoomSuccess(p0: Context)
    }

    interface LPRoomExitCallback {
        fun exit()
        fun cancel()
    }
}
