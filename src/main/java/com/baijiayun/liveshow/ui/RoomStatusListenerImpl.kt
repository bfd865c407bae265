/*
 * Forwards live-room status events to the activity. Launch and living errors go to its handlers,
 * launch progress goes to the loading fragment, and a successful launch switches to the main
 * screen.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPRoomStatusListener

class RoomStatusListenerImpl(private val activity: LiveShowActivity) : LPRoomStatusListener {
    override fun onQuitRoom() {

    }

    override fun onLaunchError(error: LPError) {
        activity.handleLaunchError(error)
    }

    override fun onLaunchSteps(currentStep: Int, totalSteps: Int) {
        // Progress is dropped when no loading fragment is set.
        activity.loadingFragment?.onLaunchSteps(currentStep, totalSteps)
    }

    override fun onLivingError(error: LPError) {
        activity.handleLivingError(error)
    }

    override fun onLaunchSuccess(room: LiveRoom?) {
        // 进入直播间成功
        activity.routerViewModel.actionNavigateToMain.value = true
        activity.navigateToMain()
        activity.initShare()

    }
}
