/*
 * On each tick, calls sendSpeakInviteReq with pair.first and false; pair.second is never read.
 */
package com.baijiayun.liveuibase.base

internal class LiveRoomActivityTimeOutObserverTimeDispose1(private val activity: LiveRoomActivity, private val pair : Pair<String, Boolean>) :
    (Long) -> Unit {

    override fun invoke(tick: Long) {
        activity.routerViewModel.liveRoom.speakQueueVM.sendSpeakInviteReq(pair.first, false)
    }
}
