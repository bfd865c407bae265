/*
 * Updates the speak-request badge for teachers and assistants when the partner config allows
 * student speaking; a count of zero hides the badge.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class SpeakApplyCountHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        if (routerViewModel.liveRoom.isTeacherOrAssistant && activity.routerViewModel.liveRoom.partnerConfig.enableSellLiveStudentSpeak) {
            if (count != 0) {
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).text =
                  if (count!! > 99) "99+" else count.toString()
            } else {
                activity.findViewById<TextView>(R.id.speak_apply_number_tv).visibility = View.GONE
            }
        }
    }
}
