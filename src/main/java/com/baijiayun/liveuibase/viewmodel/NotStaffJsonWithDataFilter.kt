/*
 * Accepts a JSON model when the current user is neither teacher/assistant nor group
 * teacher/assistant and the model's data is non-null; role checks run first.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

class NotStaffJsonWithDataFilter(private val routerViewModel: RouterViewModel) : (LPJsonModel) -> Boolean {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() && !routerViewModel.liveRoom.isGroupTeacherOrAssistant() &&
                it.data != null
    }
}
