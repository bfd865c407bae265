/*
 * Lottery animation listener: on dismiss it shows the result, which may be null, and only then
 * removes the animation fragment from the activity.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment

class LiveRoomActivityObserveActions11011(private val activity: LiveRoomActivity, private val result: LPLotteryResultModel?) : LotteryAnimFragment.AnimListener {

    override fun onAnimDismiss() {
        activity.showLotteryInfo(
            result
        )
        activity.removeFragment(activity.lotteryAnimFragment)
    }
}
