/*
 * Raises question-and-answer flags when a question is published: admins get hasNewQa, other users
 * get hasNewQaPublished and hasNewQa if the status shares a bit with QuestionPublished, otherwise
 * hasNewQa only when they own the question. Flags are only ever set to true here.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPQuestionPubModel
import com.baijiayun.liveuibase.toolbox.questionanswer.QuestionStatus
import com.baijiayun.liveuibase.utils.isAdmin

class QaPublishedHandler(private val routerViewModel: RouterViewModel,
                         private val liveRoomViewModel: LiveRoomViewModel) : (LPQuestionPubModel) -> Unit {
    override fun invoke(model: LPQuestionPubModel) {
        if (isAdmin(routerViewModel.liveRoom)) {
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        } else if ((model.status and QuestionStatus.QuestionPublished.status) != 0) {
            liveRoomViewModel.routerViewModel.hasNewQaPublished.value = true
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        } else if (model.owner == routerViewModel.liveRoom.currentUser.number) {
            liveRoomViewModel.routerViewModel.hasNewQa.value = true
        }
    }
}
