/*
 * Builds two popups, an add-teacher dialog and a check-in dialog, and queues them through a shared
 * pop trigger instead of showing them at once. Each public function inflates a layout, wires click
 * and dismiss handlers on a CommonDialog, then passes a lambda that calls showSafe to
 * attachPopTrigger under its own id and priority. Both dismiss listeners call
 * TriggerManager.next(), which lets the trigger queue move on once a dialog closes. Tracking calls
 * and one server report run from the show callback and the click handlers.
 */
package com.galtefen.android.xike.container.ting

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import coil.request.ImageRequest
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.tools.trigger.attachPopTrigger
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.info.ResourceInfoBean
import com.galtefen.android.xike.model.info.TodayFinishedPopup
import com.galtefen.android.xike.network.FlowApi
import app.util2.ImageLoaderHolder
import app.util2.RunMode
import app.util2.ServerConfig
import app.analytics.CampTracker
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

/**
 * 加老师弹框
 */
object AddTeacherDialogHelper {
    // Callers reach the object under this name too.
    val instance get() = this

    private const val TAG = "AddTeacherDialogHelper"

    /**
     * A getter, not a stored value, so RunMode and the domain are read again on every access; mode
     * one selects the "m." host, any other mode the "m.test." host.
     */
    private val BASE_URL: String
        get() = if (RunMode.isModeOne()) {
            "https://m." + ServerConfig.getDomainName() + ".com/"
        } else {
            "https://m.test." + ServerConfig.getDomainName() + ".com/"
        }

    /**
     * Runs the report flow without waiting for it; success and failure are only logged, and
     * nothing is returned to the caller.
     */
    private fun reportAddTeacherDialog(businessId: Long, businessType: Int) {
        FlowApi.reportAddTeacherDialog(businessId, businessType)
            .doOnNext {
                UtilLog.d(TAG, "reportAddTeacherDialog doOnNext")
            }.doOnError {
                UtilLog.d(TAG, "reportAddTeacherDialog error $it")
            }
            .launchIn(MainScope())
            .start()
    }

    fun showAddTeacherDialog(
        resInfo: ResourceInfoBean,
        businessType: Int,
        activity: AppCompatActivity?
    ) {
        // A null activity or a blank image URL returns before anything is inflated or registered,
        // so no dialog is queued.
        if (activity == null) {
            return
        }
        val imgUrl = resInfo.resourceUrl
        if (imgUrl.isNullOrBlank()) {
            return
        }
        val contentView =
            View.inflate(
                activity,
                R.layout.dialog_add_teacher_layout, null
            )
        val operationDialog =
            CommonDialog.newInstance(contentView, 0, false, false, true, true)
        val ivTeacher = contentView.findViewById<ImageView>(R.id.dialog_add_teacher_iv_teacher)
        // Only URLs that do not end in ".gif" or ".GIF" are stretched with FIT_XY; the check is
        // case-sensitive, so a URL ending in ".Gif" is still stretched.
        if (!imgUrl.endsWith(".gif") && !imgUrl.endsWith(".GIF")) {
            ivTeacher.scaleType = ImageView.ScaleType.FIT_XY
        }
        ImageLoaderHolder.getImageLoader().enqueue(
            ImageRequest.Builder(ivTeacher.context)
                .data(imgUrl)
                .target(ivTeacher)
                .build()
        )
        // Tapping the image tracks the click, opens directUrl if present, then dismisses.
        ivTeacher.setOnClickListener { onResourceClick(resInfo, businessType, operationDialog, activity, it) }

        val ivClose = contentView.findViewById<ImageView>(R.id.dialog_button_close)
        ivClose.setOnClickListener { onCloseClick(resInfo, businessType, operationDialog, it) }
        // Tracking and the server report are tied to the dialog's show callback rather than to
        // this call, so a dialog that is queued but never shown reports nothing.
        operationDialog.setDialogShowCallback {
            CampTracker.trackCampDialogView(resInfo.campId, businessType)
            reportAddTeacherDialog(resInfo.campId, businessType)
        }
        // Dismissal advances the trigger queue; both click paths end in dismiss() and so reach
        // this listener.
        operationDialog.setDisMissListener { di ->
            onDialogDismiss(di)
        }

        // Registration only. showSafe runs inside the lambda, so the dialog appears when the
        // trigger runs it.
        attachPopTrigger(
            "add_teacher_dialog_id",
            priority = 10
        ) {
            operationDialog.showSafe(activity.supportFragmentManager, "AddTeacherDialog")
        }
    }

    /**
     * 打卡弹框
     */
    @SuppressLint("SetTextI18n")
    fun showCheckInDialog(
        popup: TodayFinishedPopup?,
        activity: FragmentActivity?
    ) {
        if (activity == null) {
            return
        }
        val contentView =
            View.inflate(
                activity,
                R.layout.dialog_check_in_layout, null
            )
        val checkInDialog =
            CommonDialog.newInstance(contentView, 0, true, false, true, true)
        val ivCheckIn = contentView.findViewById<View>(R.id.tv_check_in)
        val tvDays = contentView.findViewById<TextView>(R.id.tv_total_days)

        val ivClose = contentView.findViewById<ImageView>(R.id.dialog_check_in_close)
        ivClose.setOnClickListener { onCheckInCloseClick(checkInDialog, it) }
        // A null popup shows 0 days.
        tvDays.text = "已打卡${popup?.totalCheckInDays ?: 0}天，再接再厉即可获得奖励啦~"
        ivCheckIn.setOnClickListener { onCheckInButtonClick(popup, activity, checkInDialog, it) }
        checkInDialog.setDisMissListener { di ->
            onCheckInDialogDismiss(di)
        }

        attachPopTrigger(
            "check_in_dialog_id",
            priority = 0
        ) {
            // The view event is tracked inside the trigger lambda, right before the dialog is
            // shown.
            CampTracker.trackPunchCardDialogView("11")
            checkInDialog.showSafe(activity.supportFragmentManager, "CheckInDialog")
        }
    }

    private fun onResourceClick(
        resInfo: ResourceInfoBean, businessType: Int,
        operationDialog: CommonDialog, activity: AppCompatActivity, v: View
    ) {
        CampTracker.trackCampDialogClick(resInfo.campId, businessType)
        // With a null directUrl the tap only tracks and dismisses.
        resInfo.directUrl?.let {
            val uri = Uri.parse(it)
            SchemaController.handleWeChatMiniProgram(activity, uri)
        }
        operationDialog.dismiss()
    }

    private fun onCloseClick(
        resInfo: ResourceInfoBean, businessType: Int,
        operationDialog: CommonDialog, view: View
    ) {
        CampTracker.trackCampDialogClickSecondary(resInfo.campId, businessType)
        operationDialog.dismiss()
    }

    private fun onDialogDismiss(di: DialogInterface?) {
        // The DialogInterface argument is unused; the only effect is advancing the trigger queue.
        TriggerManager.next()
    }

    private fun onCheckInCloseClick(checkInDialog: CommonDialog, view: View) {
        checkInDialog.dismiss()
    }

    private fun onCheckInButtonClick(
        popup: TodayFinishedPopup?,
        activity: FragmentActivity,
        checkInDialog: CommonDialog,
        view: View
    ) {
        // planType is interpolated directly, so planType 3 yields "&planType=3", while a null
        // popup yields the literal text "null".
        val goUrl = "${BASE_URL}gatekeeper/xmkp-growth-activity-h5/punchPlan?isHideNavBar=true&businessType=11&planType=${popup?.planType}"
        UtilLog.d(TAG, "showCheckInDialog goUrl $goUrl")
        // Navigation is started before the dialog is dismissed and the click is tracked.
        SchemaController.jumpToAction(activity, goUrl)
        checkInDialog.dismiss()
        CampTracker.trackPunchCardDialogClick("11")
    }

    private fun onCheckInDialogDismiss(di: DialogInterface?) {
        // Same as the add-teacher dismiss path: advances the trigger queue so a later popup can
        // show.
        TriggerManager.next()
    }
}
