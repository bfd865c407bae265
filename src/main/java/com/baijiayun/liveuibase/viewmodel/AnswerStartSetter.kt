/*
 * Stores each received answer model as the router's answerStart value, replacing whatever it held
 * before.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPAnswerModel

class AnswerStartSetter(private val routerViewModel: RouterViewModel) : (LPAnswerModel) -> Unit {
    override fun invoke(model: LPAnswerModel) {
        routerViewModel.answerStart.value = model
    }
}
