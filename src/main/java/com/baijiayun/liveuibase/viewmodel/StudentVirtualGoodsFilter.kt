/*
 * Passes a virtual-goods response through only when the current user's type is Student; the
 * response's contents play no part in the decision.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel

class StudentVirtualGoodsFilter(private val routerViewModel: RouterViewModel) : (LPResVirtualGoodsModel) -> Boolean {
    override fun invoke(it: LPResVirtualGoodsModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }
}
