/*
 * Accepts a lottery result only when the current user's type is Student; the result itself is not
 * inspected, and every other user type is rejected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLotteryResultModel

class StudentLotteryResultFilter(private val routerViewModel: RouterViewModel) : (LPLotteryResultModel) -> Boolean {
    override fun invoke(it: LPLotteryResultModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }
}
