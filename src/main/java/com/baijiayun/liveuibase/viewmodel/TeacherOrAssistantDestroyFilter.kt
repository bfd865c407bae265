/*
 * Accepts a component-destroy model only when the current user's type is Teacher or Assistant,
 * comparing the type directly instead of calling isTeacherOrAssistant; the model is not inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPComponentDestroyModel

class TeacherOrAssistantDestroyFilter(private val routerViewModel: RouterViewModel) : (LPComponentDestroyModel) -> Boolean {
    override fun invoke(it: LPComponentDestroyModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher ||
                routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
    }
}
