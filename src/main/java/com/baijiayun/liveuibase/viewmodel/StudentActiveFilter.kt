/*
 * Accepts an active-model event only when the current user's type is Student, whatever the event
 * contains; teachers, assistants and every other type are rejected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel

class StudentActiveFilter(private val routerViewModel: RouterViewModel) : (LPResActiveModel) -> Boolean {
    override fun invoke(it: LPResActiveModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }
}
