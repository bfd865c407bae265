/*
 * Decides whether to prompt about disabled notifications and, if so, queues a bottom dialog
 * through the pop trigger system. The prompt is shown only when the system reports notifications
 * off and the stored config flag still allows it. The flag is cleared once the dialog shows, so
 * later calls skip it. Any dismissal advances the trigger queue, and the status button also opens
 * the app's notification settings.
 */
package com.galtefen.android.xike.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.ui.binding.ItemTitleBinding
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.tools.trigger.attachPopTrigger
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.Store

class PermissionBottomViewHolder constructor(val activity: FragmentActivity) {

    /**
     * Both branches use the same settings action. From API 26 the package goes in the platform
     * extra, and older versions get the package name and uid under plain keys.
     */
    private fun openNotificationSettings(context: Context) {
        val intent: Intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }

        // The new-task flag lets a non-activity context start the screen, and a failed launch is
        // silently ignored.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }


    fun isNotificationEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    private fun shouldShowPermissionDialog(): Boolean {
        val systemEnable = isNotificationEnabled(activity)
        val localEnable = Store.Config.notificationDialogShouldShow
        UtilLog.d(TAG, "shouldShowPermissionDialog systemEnable:$systemEnable localEnable:$localEnable")
        // The prompt is shown only when notifications are off at system level and the local flag
        // is still true.
        if (!systemEnable && localEnable) {
            return true
        }
        return false
    }

    fun showPermissionBottomView() {
        if (shouldShowPermissionDialog()) {
            UtilLog.d(TAG, "showPermissionBottomView 开始弹框")
            val view = View.inflate(activity, R.layout.item_title, null)

            val binding = ItemTitleBinding.bind(view)
            val permissionDialog = CommonDialog.newInstance(view, null, false, false, true, true)
            binding.icon.setOnClickListener {
                permissionDialog.dismiss()
            }
            binding.status.setOnClickListener {
                permissionDialog.dismiss()
                openNotificationSettings(activity)
            }
            // Every dismissal, whether by a button or otherwise, releases the trigger queue so the
            // next queued popup can show.
            permissionDialog.setDisMissListener {
                TriggerManager.next()
            }

            //延迟200ms后弹出
            attachPopTrigger("system_version_prompt", priority = 0) {
                activity.window.decorView.postDelayed({
                permissionDialog.showSafe(activity.supportFragmentManager, "")
                // The flag is cleared only when the delayed show actually runs, so a prompt that
                // never gets its turn stays eligible.
                Store.Config.notificationDialogShouldShow = false
                }, 200)
            }
        } else {
            UtilLog.d(TAG, "showPermissionBottomView 不弹框")
        }
    }

    companion object {
        const val TAG: String = "PermissionBottomViewHolder"
    }
}
