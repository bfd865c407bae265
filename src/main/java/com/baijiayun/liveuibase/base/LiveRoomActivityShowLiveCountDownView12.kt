/*
 * No-argument callback that hides the given countdown view by setting it to GONE.
 */
package com.baijiayun.liveuibase.base

import android.view.View
import com.baijiayun.liveuibase.widgets.LiveCountdownView

class LiveRoomActivityShowLiveCountDownView12(private val countdownView: LiveCountdownView) :
    () -> Unit {

    override fun invoke() {
        countdownView.visibility = View.GONE
    }
}
