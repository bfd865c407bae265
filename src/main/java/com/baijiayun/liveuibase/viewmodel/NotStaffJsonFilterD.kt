/*
 * Lets a JSON model through only for users who are neither teacher or assistant nor group teacher
 * or assistant; the result depends on role alone.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

class NotStaffJsonFilterD(private val routerViewModel: RouterViewModel) : (LPJsonModel) -> Boolean {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant() && !routerViewModel.liveRoom.isGroupTeacherOrAssistant()
    }
}
