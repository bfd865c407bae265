/*
 * Hides the message wall text view on a Long tick, ignoring the tick; a null view is skipped.
 */
package com.baijiayun.liveuibase.base

import android.view.View

internal class LiveRoomActivityInitMsgWallTextView111(private val activity: LiveRoomActivity) :
    (Long) -> Unit {

    override fun invoke(tick: Long) {
        activity.msgWallTextView?.visibility = View.GONE
    }
}
