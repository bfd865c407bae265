package com.talreto.common.android.lib.util

/**
 * Debounces clicks with one timestamp that every caller in the process shares.
 */
class UtilFastClick {
    companion object {
        private var lastClickTime: Long = 0

        private const val MIN_DELAY_TIME = 400  // 两次点击间隔不能少于400ms

        fun isFastClick(): Boolean {//如果是快速双击事件，不需要做任务
            var flag = true
            val currentClickTime = System.currentTimeMillis()
            // For example, clicks at 1000 ms and 1300 ms differ by 300, which is below 400, so the
            // second click is fast.
            if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
                flag = false
            }
            // The time updates even on fast clicks, so taps every 300 ms keep returning true.
            lastClickTime = currentClickTime
            return flag
        }
    }

}
