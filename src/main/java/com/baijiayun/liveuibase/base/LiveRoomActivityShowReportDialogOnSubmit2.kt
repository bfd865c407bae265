/*
 * Error handler for a report submission: shows a failure toast, prints the stack trace, then
 * disposes the report subscription if one is held.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ToastUtil

class LiveRoomActivityShowReportDialogOnSubmit2(private val activity: LiveRoomActivity) :
    (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        ToastUtil(activity).setText(activity.getString(R.string.bjy_base_submit_fail))
            .show()
        e.printStackTrace()
        activity.disposableOfReport?.dispose()
    }
}
