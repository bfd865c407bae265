/*
 * Stores each received lottery result model as the router's action2Lottery value, replacing any
 * previous result.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPLotteryResultModel

class LotteryResultSetter(private val routerViewModel: RouterViewModel) : (LPLotteryResultModel) -> Unit {
    override fun invoke(model: LPLotteryResultModel) {
        routerViewModel.action2Lottery.value = model
    }
}
