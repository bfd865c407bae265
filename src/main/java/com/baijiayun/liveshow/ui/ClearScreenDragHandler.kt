/*
 * Turns off dragging on the clear-screen container when the speak queue reports warming-up video
 * enabled; otherwise the drag state is left unchanged.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class ClearScreenDragHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
            activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer)
              .enableDrag(false)
        }
    }
}
