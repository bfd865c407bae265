/*
 * Assigns each received message model to the router's actionMsgWallState value, replacing the one
 * held before.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPMessageModel

class MsgWallStateSetter(private val routerViewModel: RouterViewModel) : (LPMessageModel) -> Unit {
    override fun invoke(model: LPMessageModel) {
        routerViewModel.actionMsgWallState.value = model
    }
}
