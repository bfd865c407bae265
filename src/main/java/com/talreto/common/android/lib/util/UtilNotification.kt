/*
 * Builds and posts notifications whose tap opens an activity through an Intent that the caller
 * fills in. createNotification lets the callback fill the Intent, then stamps it with tag as its
 * action and wraps it in an immutable PendingIntent. It then configures a NotificationCompat
 * builder on a channel whose id is the package name. When UtilBuild.isUpOreo() holds it also
 * registers that channel, and on Xiaomi devices it tries to attach a MIUI extra by reflection.
 * notify builds the notification and posts it under tag, with tag.hashCode() as its id, so posting
 * again with the same tag replaces the earlier one.
 */
package com.talreto.common.android.lib.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.talreto.common.android.lib.FineLib

object UtilNotification {
    @SuppressLint("NewApi")
    fun createNotification(
        context: Context = FineLib.currentApplication,
        notificationManager: NotificationManager = FineLib.currentApplication.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager,
        uri: Uri?,
        title: String,
        ticker: String,
        time: Long,
        contentText: String,
        smallIcon: Int,
        largeIcon: Int,
        intentResult: (intent: Intent) -> Unit,
        tag: String,
        allClearNotify: Boolean = false
    ): Notification {
        val intent = Intent();
        intentResult(intent)
        // The action is set after the callback runs, so it overrides any action the callback set.
        intent.action=tag
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        // Request code 0 is used with FLAG_UPDATE_CURRENT. Intents that match by action and target
        // share one PendingIntent, and the newest intent's extras replace the old ones. Different
        // tags give different actions, so their PendingIntents stay separate.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, context.packageName)
            .setContentTitle(title)
            .setContentText(contentText)
            .setSmallIcon(smallIcon)
            .setAutoCancel(allClearNotify)
            .setTicker(ticker)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setWhen(time)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        // Without a uri, no sound is set, because the defaults cover only vibration and lights.
        uri?.run {
            builder.setSound(uri)
        }

        val notification: Notification = builder.build()

        //兼容 适配android oreo 机型
        if (UtilBuild.isUpOreo()) {
            // The channel id is the package name, matching the id given to the builder; the tag
            // becomes the channel's visible name.
            val channel = NotificationChannel(context.packageName, tag, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        //小米机型：通过反射设置 MiuiNotification 的 customizedIcon
        if (Build.MANUFACTURER.startsWith("Xiaomi", true)) {
            try {
                // Any failure in these reflective lookups is swallowed, and the notification is
                // returned as built.
                val miuiNotification = Class.forName("android.app.MiuiNotification").newInstance()
                val miuiType = miuiNotification::class.java.getDeclaredField("customizedIcon")
                miuiType.isAccessible = true
                miuiType[miuiNotification] = true
                //设置extraNotification
                val extraNotification = notification::class.java.getField("extraNotification")
                extraNotification.isAccessible = true
                extraNotification[notification] = miuiNotification
            } catch (e: Exception) {
            }
        }

        return notification
    }


    @SuppressLint("PrivateApi")
    fun notify(
        context: Context = FineLib.currentApplication,
        notificationManager: NotificationManager = FineLib.currentApplication.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager,
        uri: Uri? = null,
        title: String,
        ticker: String,
        time: Long,
        contentText: String,
        smallIcon: Int,
        largeIcon: Int,
        IntentResult: (intent: Intent) -> Unit,
        tag: String = "1",
        allClearNotify: Boolean = true
    ) {

        val notification = createNotification(
            context,
            notificationManager,
            uri,
            title,
            ticker,
            time,
            contentText,
            smallIcon,
            largeIcon,
            IntentResult,
            tag,
            allClearNotify
        )

        // Example: the default tag "1" has hashCode 49, so it is posted with tag "1" and id 49.
        notificationManager.notify(tag, tag.hashCode(), notification)
    }

}
