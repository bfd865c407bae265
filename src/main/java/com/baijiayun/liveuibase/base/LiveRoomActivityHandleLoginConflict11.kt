/*
 * Exit callback for a login conflict: cancel and exit both finish the activity, so either choice
 * closes the room screen.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.listeners.LPRoomListener

internal class LiveRoomActivityHandleLoginConflict11(private val activity: LiveRoomActivity) :
    LPRoomListener.LPRoomExitCallback {

    override fun cancel() {
        activity.finish()
    }

    override fun exit() {
        activity.finish()
    }
}
