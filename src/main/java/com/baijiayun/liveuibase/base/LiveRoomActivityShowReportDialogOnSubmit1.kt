/*
 * Success handler for a report submission: shows a success toast, ignoring the Boolean, then
 * disposes the report subscription if one is held.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ToastUtil

internal class LiveRoomActivityShowReportDialogOnSubmit1(private val activity: LiveRoomActivity) :
    (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        ToastUtil(activity).setText(activity.getString(R.string.bjy_base_submit_success)).show()
        activity.disposableOfReport?.dispose()
    }
}
