/*
 * Contract for a loading screen: exposes its view, gates room entry through checkDevice, and
 * receives launch progress, error and success.
 */
package com.baijiayun.liveuibase.loading

import android.view.View

import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom

interface ILoadingWindow {
    val view: View

    fun checkDevice(enterRoom: () -> Unit)
    fun onLaunchSteps(step: Int, totalSteps: Int)
    fun onLaunchError(error: LPError)
    fun onLaunchSuccess(room: LiveRoom)
}
