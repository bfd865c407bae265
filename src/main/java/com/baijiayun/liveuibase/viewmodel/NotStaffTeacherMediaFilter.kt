/*
 * Accepts a media model when the current user is not a teacher or assistant and the media's user
 * is a Teacher; group roles are not checked here.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel

class NotStaffTeacherMediaFilter(private val routerViewModel: RouterViewModel) : (IMediaModel) -> Boolean {
    override fun invoke(it: IMediaModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() &&
                it.user.type == LPConstants.LPUserType.Teacher
    }

}
