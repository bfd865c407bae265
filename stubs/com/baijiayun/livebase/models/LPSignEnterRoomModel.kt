// Stand-in for the BaijiaYun live SDK's signed room-entry model: the fields the app signs.
package com.baijiayun.livebase.models

import com.baijiayun.livebase.context.LPConstants

class LPSignEnterRoomModel(
    val roomId: Long,
    val userName: String?,
    val userNumber: String?,
    val userAvatar: String?,
    val groupId: Int,
    val userType: LPConstants.LPUserType?,
    val sign: String?
)
