/*
 * Lets a command-lottery model through only when the current user's type is Student; the model's
 * own fields play no part in the decision.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCommandLotteryModel

class StudentCommandLotteryFilter(private val routerViewModel: RouterViewModel) : (LPCommandLotteryModel) -> Boolean {
    override fun invoke(it: LPCommandLotteryModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }
}
