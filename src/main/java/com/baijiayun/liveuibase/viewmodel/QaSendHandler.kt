/*
 * Raises question-and-answer flags when a question is sent: admins get hasNewQa, other users get
 * hasNewQaPublished and hasNewQa if the status shares a bit with QuestionPublished, otherwise
 * hasNewQa only when the sender's number is their own. Flags are never cleared here.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPQuestionSendModel
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus
import com.baijiayun.liveuibase.utils.isAdmin

class QaSendHandler(private val routerViewModel: RouterViewModel,
                    private val liveRoomViewModel: LiveRoomViewModel) : (LPQuestionSendModel) -> Unit {
    override fun invoke(model: LPQuestionSendModel) {
        if (isAdmin(routerViewModel.liveRoom)) {
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        } else if ((model.status and QuestionStatus.QuestionPublished.status) != 0) {
            liveRoomViewModel.routerViewModel.hasNewQaPublished.value = true
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        } else if (model.from.number == routerViewModel.liveRoom.currentUser.number) {
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        }
    }
}
