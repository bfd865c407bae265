/*
 * Stores each received roll-call result as the router's actionRollCallResult value, overwriting
 * the result held before.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPRoomRollCallResultModel

class RollCallResultSetter(private val routerViewModel: RouterViewModel) : (LPRoomRollCallResultModel) -> Unit {
    override fun invoke(model: LPRoomRollCallResultModel) {
        routerViewModel.actionRollCallResult.value = model
    }
}
