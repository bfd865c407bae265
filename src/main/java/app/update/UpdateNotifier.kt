/*
 * Shows one download notification per instance, keyed by notificationId. showProgressNotification
 * creates the channel and the builder; updateProgress and showResult then rebuild and repost it;
 * cancel removes it. updateProgress and showResult rely on that builder, so
 * showProgressNotification must be called first. On success, the final notification opens the APK
 * installer built by AppMarketHelper.
 */
package app.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import java.io.File

internal class UpdateNotifier(private val notificationId: Int) {

    companion object {
        private val CHANNEL_NAME: CharSequence = "app_update_channel"
    }

    private var builder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    init {
        notificationManager = MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun cancel() {
        notificationManager?.cancel(notificationId)
    }

    /**
     * Request code 0 with FLAG_IMMUTABLE. Android 12 and later require a mutability flag on every
     * PendingIntent.
     */
    fun createContentIntent(apkFile: File): PendingIntent {
        val intent = AppMarketHelper.buildInstallIntent(apkFile)
        return PendingIntent.getActivity(MainApplication.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun showProgressNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one passed to the builder below, or on Android 8.0+
            // the notification is posted to a channel that does not exist.
            val channelId = "app_update_id"
            val mChannel = NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            mChannel.enableVibration(false)
            mChannel.enableLights(false)
            notificationManager?.createNotificationChannel(mChannel)
        }
        builder = NotificationCompat.Builder(MainApplication.instance, "app_update_id").apply {
            setContentTitle(MainApplication.instance.getString(R.string.app_update_downloading))
            // Starts with a determinate bar at 0 of 100. Ongoing keeps it from being swiped away
            // while downloading.
            setProgress(100, 0, false)
            setSmallIcon(R.mipmap.ic_launcher)
            setOngoing(true)
            setAutoCancel(true)
            setWhen(System.currentTimeMillis())
        }
        notificationManager?.notify(notificationId, builder?.build())
    }

    /**
     * resultCode 1 means success, and any other value shows the failure text. The install tap
     * target is attached only on success with a file.
     */
    fun showResult(resultCode: Int, downloadVersion: String, file: File? = null) {
        val stringRes: Int =
            if (resultCode == 1) {
                R.string.app_update_download_success
            } else {
                R.string.app_update_download_fail
            }
        builder?.apply {
            setContentText(java.lang.String.format(MainApplication.instance.getString(stringRes), downloadVersion))
            // A max of 0 removes the progress bar.
            setProgress(0, 0, false)
            setWhen(System.currentTimeMillis())
            if (resultCode == 1 && file != null) {
                setContentIntent(createContentIntent(file))
            }
        }
        val notification = builder?.build()
        // Assigning flags replaces those the builder set, including the ongoing flag. The finished
        // notification can therefore be dismissed and does not alert again when reposted.
        notification?.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
        notificationManager?.notify(notificationId, notification)
    }

    fun updateProgress(progress: Int, downloadVersion: String) {
        builder?.apply {
            // Progress is a percentage against the max of 100 set at creation. Each call reposts
            // under the same id, and FLAG_ONLY_ALERT_ONCE keeps the repeated updates silent.
            setContentTitle(java.lang.String.format(MainApplication.instance.getString(R.string.app_update_downloading_info), downloadVersion))
            setContentText("$progress %")
            setProgress(100, progress, false)
            setWhen(System.currentTimeMillis())
        }
        val notification = builder?.build()
        notification?.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
        notificationManager?.notify(notificationId, notification)
    }
}
