/*
 * Builds a new OnlineUserViewModel over the activity's live room on each call; no instance is
 * cached.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.liveuibase.user.OnlineUserViewModel

class OnlineUserViewModelProvider(private val activity: LiveShowActivity) : () -> OnlineUserViewModel {

    override fun invoke(): OnlineUserViewModel {
        return OnlineUserViewModel(activity.routerViewModel.liveRoom)
    }
}
