/*
 * Maps a room forbid-list response to its userList without filtering; the result type matches what
 * ForbidUserFlattener takes as input.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel

object ForbidUserList : (LPResRoomForbidListModel) -> List<LPForbidUserModel> {
    override fun invoke(it: LPResRoomForbidListModel): List<LPForbidUserModel> {
        return it.userList
    }

}
