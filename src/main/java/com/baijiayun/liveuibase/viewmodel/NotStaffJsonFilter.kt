/*
 * Accepts a JSON model only when the current user is neither a teacher or assistant nor a group
 * teacher or assistant; the model itself is ignored.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

class NotStaffJsonFilter(private val routerViewModel: RouterViewModel) : (LPJsonModel) -> Boolean {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() && !routerViewModel.liveRoom.isGroupTeacherOrAssistant()
    }
}
