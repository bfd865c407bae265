/*
 * Reacts to screen share events by updating the activity's router view model. doOnScreenShare
 * forwards the enabled flag, onScreenShareState switches the PPT/video layout for the presenter on
 * START and back on STOP or ERROR, and onScreenShareStop closes the share dialog. The presenter
 * check reads the RouterViewModel passed to the constructor, while every action goes through
 * activity.routerViewModel. States other than START, STOP and ERROR do nothing.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.livebase.context.LPConstants.LPScreenShareState
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LiveRoomActivityObserveActions1121 internal constructor(
    private val viewModel: RouterViewModel,
    private val activity: LiveRoomActivity
) : ScreenShareHelper.ScreenShareListener {

    override fun doOnScreenShare(enabled: Boolean) {
        activity.routerViewModel.setDoOnStartScreenShare(enabled)
    }

    override fun onScreenShareState(state: LPScreenShareState) {
        if (state == LPScreenShareState.START) {
            if (viewModel.liveRoom.speakQueueVM.isPresenterUser(viewModel.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(true)
            }
        } else if (state == LPScreenShareState.STOP || state == LPScreenShareState.ERROR) {
            if (viewModel.liveRoom.speakQueueVM.isPresenterUser(viewModel.liveRoom.currentUser)) {
                activity.routerViewModel.requestPPTVideoSwitch(false)
            }
            // Posts Unit to screenShareEndBackstage only when the share ends while the app is in
            // the background.
            if (!isAppForeground(activity)) {
                activity.routerViewModel.screenShareEndBackstage.value = Unit
            }
            // Detaches local video only if it was off before sharing began; if it was on, it stays
            // attached.
            if (!activity.isVideoOnBeforeScreenShare) {
                activity.routerViewModel.actionAttachLocalVideo.value =  false
            }
        }
    }

    override fun onScreenShareStop() {
        activity.closeScreenShareDialog()
    }
}
