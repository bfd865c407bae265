/*
 * Fetches a home-screen operational popup for a logged-in user and, if more than six hours have
 * passed since the last one, builds a dialog with a remotely loaded image. getOperationInfo drives
 * the flow: it requests the info, records the show time, calls buildOperationalDialog, and
 * finishes one trigger condition when the request ends, whether or not it fails. The dialog is
 * shown through attachPopTrigger. It reports exposure on show and click on image tap through
 * reportOperationInfo, and its dismiss listener advances TriggerManager. Store.Config holds the
 * last-shown time, which the interval check reads and getOperationInfo writes.
 */
package com.galtefen.android.xike.container.ting

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import coil.request.ImageRequest
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.tools.trigger.attachPopTrigger
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.info.HomeDialogInfo
import com.galtefen.android.xike.model.info.HomeOperateBean
import com.galtefen.android.xike.network.FlowApi
import app.account.AccountManager
import app.analytics.logMarketingPopupClick
import app.analytics.logMarketingPopupExpose
import app.util2.ImageLoaderHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion

/**
 * 展示运营弹窗
 */
fun buildOperationalDialog(context: FragmentActivity, homeOperationalPopInfo: HomeOperateBean, homeDialogInfo: HomeDialogInfo) {
    val resourceUrl = homeOperationalPopInfo.resourceUrl
    // A null or blank URL leaves nothing to show, so no dialog is built and no trigger is
    // attached.
    if (resourceUrl.isNullOrBlank()) return
    val view = View.inflate(context, R.layout.pop_operational_dialog, null)
    val dialog = CommonDialog.newInstance(view, 0, false, false, true, true)
    view.findViewById<ImageView>(R.id.operational_image).run {
        // Static images are stretched to fill the view, while GIFs ending in ".gif" or ".GIF" keep
        // the layout's own scale type.
        if (!resourceUrl.endsWith(".gif") && !resourceUrl.endsWith(".GIF")) {
            scaleType = ImageView.ScaleType.FIT_XY
        }
        ImageLoaderHolder.getImageLoader().enqueue(
            ImageRequest
                .Builder(this.context)
                .data(resourceUrl)
                .target(this)
                .build()
        )
        setOnClickListener {
            onOperationalImageClick(homeOperationalPopInfo, dialog, homeDialogInfo, context)
        }
    }

    view.findViewById<ImageView>(R.id.operational_close).setOnClickListener { onCloseClick(dialog) }
    dialog.setDialogShowCallback {
        // Runs on each show; a null directUrl is logged as an empty string.
        logMarketingPopupExpose(homeOperationalPopInfo.directUrl ?: "")
        // A missing strategy id is reported as 0, and type "1" marks exposure.
        reportOperationInfo(homeDialogInfo.strategyId ?: 0L, "1")
    }

    // Any dismissal, whether from the image tap or the close button, advances the trigger queue.
    dialog.setDisMissListener {
        onDialogDismissed(it)
    }
    attachPopTrigger(
        triggerId = "home_operate_dialog",
        priority = 0
    ) {
        dialog.showSafe(context.supportFragmentManager, "OperationalDialog")
    }

}

private fun onOperationalImageClick(
    item: HomeOperateBean,
    operationDialog: CommonDialog,
    data: HomeDialogInfo,
    context: FragmentActivity,
) {

    // Navigation happens only when directUrl is non-null; dismissal and click reporting happen
    // either way, with type "2" marking a click.
    item.directUrl?.let {
        Navigator.instance.toH5(context, it, "", true)
    }
    operationDialog.dismiss()

    logMarketingPopupClick(item.directUrl ?: "")
    reportOperationInfo(data.strategyId ?: 0L, "2")

}

private fun onCloseClick(operationDialog: CommonDialog) {
    operationDialog.dismiss()
}

private fun onDialogDismissed(dialog: DialogInterface?) {
    TriggerManager.next()
}

fun getOperationInfo(context: FragmentActivity?, scope: CoroutineScope) {
    if (!AccountManager.isLoggedIn()) {
        return
    }
    FlowApi.getOperationInfo()
        .doOnNext {
            UtilLog.d("getOperationInfo doOnNext", it.data.toString())
            // A null payload or null resource list ends this emission quietly; of a non-empty list
            // only the first resource is shown.
            val homeDialogInfo = it.data ?: return@doOnNext
            val resourceInfos = homeDialogInfo.resourceInfos ?: return@doOnNext

            if (!resourceInfos.isNullOrEmpty()) {

                val homeOperateBean = resourceInfos.first()
                val now = System.currentTimeMillis()
                // Strictly greater than the interval, e.g. last shown at 0 passes at 21,600,001 ms
                // but not at 21,600,000.
                if (now.isOperationDialogIntervalPassed()) {
                    // The time is saved before the context null check, so a null context still
                    // uses up the six-hour window without showing anything.
                    Store.Config.setOperationDialogShowedTime(now)
                    if (context != null) {
                        buildOperationalDialog(context, homeOperateBean, homeDialogInfo)
                    }
                }

            }
        }.doOnError {
            UtilLog.e("getOperationInfo doOnError")
        }.onCompletion {
            // 请求结束后完成一个弹窗触发条件
            UtilLog.d("getOperationInfo", "-----finishOneCondition ")
            TriggerManager.finishOneCondition()
        }.launchIn(scope).start()

}

/**
 * Six hours in milliseconds: 1000 × 60 × 60 × 6 = 21,600,000.
 */
private const val OPERATION_DIALOG_PAST_INTERVAL = 1000L * 60 * 60 * 6

/**
 * 过去6小时才允许展示弹窗
 */
private fun Long.isOperationDialogIntervalPassed(): Boolean = (this - Store.Config.getOperationDialogShowedTime()) > OPERATION_DIALOG_PAST_INTERVAL

/**
 * 上报运营弹窗事件
 *
 * @param id 策略ID
 * @param type 事件类型，1 曝光；2 点击
 */
private fun reportOperationInfo(id: Long, type: String) {
    // Launched on GlobalScope, so the report is not tied to the dialog or activity; success and
    // failure are only logged.
    GlobalScope.launch() {
        FlowApi.reportOperationInfo(id, type)
            .doOnNext {
                UtilLog.d("reportOperationInfo", "doOnNext")
            }
            .doOnError {
                UtilLog.d("reportOperationInfo", "doOnError")
            }
            .collect()
    }
}
