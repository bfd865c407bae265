/*
 * Returns true for any JSON model when the current user holds neither the teacher/assistant role
 * nor the group teacher/assistant role; the argument goes unused.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

class NotStaffJsonFilterC(private val routerViewModel: RouterViewModel) : (LPJsonModel) -> Boolean {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() && !routerViewModel.liveRoom.isGroupTeacherOrAssistant()
    }
}
