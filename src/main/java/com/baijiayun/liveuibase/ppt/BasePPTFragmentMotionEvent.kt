/*
 * Factory that returns a new LPMotionEvent on every call.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livecore.models.LPMotionEvent

object BasePPTFragmentMotionEvent : () -> LPMotionEvent {
    override fun invoke(): LPMotionEvent = LPMotionEvent()

}
