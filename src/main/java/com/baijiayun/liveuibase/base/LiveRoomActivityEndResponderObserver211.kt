/*
 * Removes the responder rob button from its container when a String arrives, ignoring the value; a
 * null container is skipped.
 */
package com.baijiayun.liveuibase.base

internal class LiveRoomActivityEndResponderObserver211(private val activity: LiveRoomActivity) :
    (String) -> Unit {

    override fun invoke(value: String) {
        activity.responderButtonContainer?.removeView(activity.responderRobButton)
    }
}
