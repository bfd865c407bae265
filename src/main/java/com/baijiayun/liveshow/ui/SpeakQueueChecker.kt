/*
 * For a teacher or assistant, checks the speak queue's apply list and resets the router's
 * speakApplyCount to 0 once no applications remain; a non-empty list leaves the count as it is.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class SpeakQueueChecker(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        if (routerViewModel.liveRoom.isTeacherOrAssistant) {
            val items = routerViewModel.liveRoom.speakQueueVM.speakQueueList
            val count = items.filter { it.user.type == LPConstants.LPUserType.Teacher || it.user.type == LPConstants.LPUserType.Assistant } .size
            val newApplyCount = routerViewModel.liveRoom.speakQueueVM.applyList.size
            if (newApplyCount > 0) {
                // 有新的举手
            } else {
                // Zero is the value SpeakApplyCountHandler treats as hiding the badge.
                activity.routerViewModel.speakApplyCount.value = 0
            }
        }
    }

}
