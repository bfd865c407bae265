// Stand-in for the BaijiaYun live UI's share listener.
package com.baijiayun.liveuibase.listeners.share

import android.content.Context
import com.baijiayun.livebase.context.LPConstants

interface LPShareListener {
    fun onShareClicked(p0: Context?, p1: LPConstants.LPShareType?)
    fun roomInfoCallback(p0: Long, p1: Int)
    fun getSharePlatforms(): ArrayList<out LPShareModel>?
}
