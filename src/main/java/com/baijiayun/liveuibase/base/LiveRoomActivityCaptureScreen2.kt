/*
 * Adapts a Boolean callback into starting the screenshot service for the activity; the Boolean is
 * ignored.
 */
package com.baijiayun.liveuibase.base

import android.content.Intent
import com.baijiayun.livebase.utils.ScreenshotService
import com.baijiayun.livebase.utils.ScreenshotUtil

class LiveRoomActivityCaptureScreen2 internal constructor(
    private val resultCode: Int,
    private val data: Intent?,
    private val activity: LiveRoomActivity
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // The result code and Intent go onto ScreenshotService first, before startService is
        // called.
        ScreenshotService.resultCode = resultCode
        ScreenshotService.data = data
        ScreenshotUtil.startService(activity)
    }
}
