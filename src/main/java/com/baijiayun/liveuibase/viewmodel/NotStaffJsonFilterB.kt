/*
 * Passes a JSON model through only if the current user is neither teacher or assistant nor group
 * teacher or assistant; model contents are never read.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

class NotStaffJsonFilterB(private val routerViewModel: RouterViewModel) : (LPJsonModel) -> Boolean {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() && !routerViewModel.liveRoom.isGroupTeacherOrAssistant()
    }
}
