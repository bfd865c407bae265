/*
 * Publishes each received command-lottery model by assigning it to the router's
 * actionCommandLotteryStart value, overwriting any earlier model.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPCommandLotteryModel

class CommandLotteryStartSetter(private val routerViewModel: RouterViewModel) : (LPCommandLotteryModel) -> Unit {
    override fun invoke(model: LPCommandLotteryModel) {
        routerViewModel.actionCommandLotteryStart.value = model
    }
}
