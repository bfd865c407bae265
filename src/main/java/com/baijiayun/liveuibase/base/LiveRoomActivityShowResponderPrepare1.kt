/*
 * Runs the responder prepare countdown on each elapsed tick, writing prepareTime minus elapsed
 * into the counting view.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.query.QueryPlus
import com.baijiayun.liveuibase.R

class LiveRoomActivityShowResponderPrepare1(private val prepareTime: Int, private val activity: LiveRoomActivity) :
    (Long) -> Unit {

    override fun invoke(elapsed: Long) {
        // Only exact equality swaps the prepare view for the responder button; with prepareTime 3,
        // tick 1 shows 2, and tick 3 swaps in the button and writes 0.
        if (elapsed == prepareTime.toLong()) {
            activity.responderButtonContainer?.removeView(activity.responderPrepareView)
            activity.showResponderButton()
        }
        QueryPlus.with(activity.responderPrepareView)
            .id(R.id.responder_student_counting_down)
            .text((prepareTime - elapsed).toString())
    }
}
