/*
 * Accepts a user model only when its type is Teacher; every other user type yields false.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel

object TeacherUserFilter : (IUserModel) -> Boolean {
    override fun invoke(it: IUserModel): Boolean {
        return it.type == LPConstants.LPUserType.Teacher
    }
}
