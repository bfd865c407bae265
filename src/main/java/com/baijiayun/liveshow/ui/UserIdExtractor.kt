/*
 * Maps a user model to its userId string.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.models.imodels.IUserModel

object UserIdExtractor : (IUserModel) -> String {
    override fun invoke(user: IUserModel): String {
        return user.userId
    }
}
