/*
 * Adds a calendar event for a web page. addSchedule checks and decodes the JSON params, then makes
 * sure the calendar permissions are held, asking for them behind a tips dialog if needed. It then
 * saves the event through CalendarHelper. The outcome goes back through the callback as a success
 * flag and a message, with null as the third argument. If the denial check reports a permanent
 * refusal, a guide dialog follows the failure callback.
 */
package com.galtefen.android.xike.container.web.schedule

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.hasPermission
import com.talreto.common.android.lib.util.isGrantAll
import com.talreto.common.android.lib.util.requestPermission
import com.talreto.common.android.lib.util.showPermissionGuideDialog
import com.talreto.common.android.lib.util.somePermissionPermanentlyDenied
import com.galtefen.android.xike.R
import app.util2.PermissionDialogs
import app.calendar.CalendarEvent
import app.calendar.CalendarHelper

class WebScheduleBridge {

    /**
     * Returns true when CalendarHelper.saveEvent returns 0L (inserted) or an event id (updated).
     * A negative value, or any exception, gives false.
     */
    private fun insertSchedule(data: AddScheduleData?, context: Context): Boolean {
        return try {
            // Missing fields fall back to id 0, an empty title, start and end both at the current
            // time, and no advance time, so a sparse request becomes a zero-length event at now.
            val event = CalendarEvent(
                eventId = data?.id ?: 0,
                title = data?.title ?: "",
                start = data?.startTime ?: System.currentTimeMillis(),
                end = data?.endTime ?: System.currentTimeMillis(),
                advanceTime = data?.advanceTime ?: 0
            )
            val result = CalendarHelper.saveEvent(context, event)
            // 0 is a fresh insert, a positive value the id of an updated event.
            return result >= 0L
        } catch (e: Exception) {
            // An exception from building or saving the event is logged and reported as false
            // instead of reaching addSchedule.
            UtilLog.e("WebSchedule", e)
            false
        }
    }

    fun addSchedule(activity: FragmentActivity, params: String, callback: (Boolean, String, Any?) -> Unit) {
        // Empty or whitespace-only text is rejected before Gson is called.
        if (params.isBlank()) {
            callback.invoke(false, "参数不能为空", null)
            return
        }

        // A parse exception is turned into null, so malformed JSON and a null parse result end in
        // the same error callback.
        val data = try {
            UtilGson.fromJson(params, AddScheduleData::class.java)
        } catch (e: Exception) {
            UtilLog.e("WebSchedule", e)
            null
        }
        if (data == null) {
            callback.invoke(false, "参数异常", null)
            return
        }

        // When permission is already held, the save and the callback both run inside this call.
        if (activity.hasPermission(*PERMISSIONS)) {
            val result = insertSchedule(data, activity)
            callback.invoke(result, if (result) "" else "添加失败", null)
        } else {
            // The tips dialog names only PERMISSIONS[0], READ_CALENDAR, and is dismissed as soon
            // as the request answers, whatever the outcome.
            val dialog = PermissionDialogs.showPermissionTips(activity, activity.supportFragmentManager, (PERMISSIONS[0]))
            activity.requestPermission(*PERMISSIONS) { result ->
                dialog.dismissAllowingStateLoss()
                if (result.isGrantAll) {
                    val isSuccess = insertSchedule(data, activity)
                    callback.invoke(isSuccess, if (isSuccess) "" else "添加失败", null)
                } else {
                    callback.invoke(false, "请开启日历权限", null)
                    // The failure callback has already fired, so the guide dialog is extra and
                    // appears only when the denial check reports a permanent refusal.
                    if (activity.somePermissionPermanentlyDenied(*getPermissions())) {
                        showPermissionGuide(activity)
                    }
                }
            }
        }
    }

    private fun showPermissionGuide(activity: FragmentActivity) {
        val title = UtilResource.getString(R.string.permission_tip)
        // The guide text is a format string filled with the app name and then the calendar
        // permission label, in that order.
        val desc = String.format(
            UtilResource.getString(R.string.permission_start_guide_schedule),
            UtilResource.getString(R.string.app_name),
            UtilResource.getString(R.string.permission_tip_calendar)
        )
        activity.showPermissionGuideDialog(title, desc)
    }

    companion object {
        /**
         * The order matters because index 0 picks the permission shown in the tips dialog.
         */
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        /**
         * Returns the same array that is used for the request and for the permanent-denial check.
         */
        fun getPermissions(): Array<String> {
            return PERMISSIONS
        }
    }
}
