/*
 * Helpers that read a live room's speak queue and show state to count on-stage media users and
 * pick display modes.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

fun getMediaUserCount(liveRoom: LiveRoom): Int {
    // A user counts if their video is on or they are the presenter; keying by userId counts each
    // user once even if listed twice.
    val onStageUserMap = LinkedHashMap<String, IUserModel>()
    liveRoom.speakQueueVM.activeUserList.forEach {
        if (it.isVideoOn || liveRoom.speakQueueVM.isPresenterUser(it.user)) {
            onStageUserMap[it.user.userId] = it.user
        }
    }
    val onStageUserCount = onStageUserMap.size
    return onStageUserCount
}

fun isPPTMode(routerViewModel: RouterViewModel): Boolean =
    routerViewModel.liveRoom.liveShowVM.liveShowType == 2

fun playMixStreamWith3x3Mode(liveRoom: LiveRoom): Boolean =
    liveRoom.speakQueueVM.isMixModeOn && getMediaUserCount(liveRoom) > 1 && "3x3" == liveRoom.speakQueueVM.mixTemplate
