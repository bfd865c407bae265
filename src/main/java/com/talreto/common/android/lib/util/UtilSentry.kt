/*
 * Sends events to Sentry by three paths: report, reached from UtilException once initSentry has
 * installed the hook, and the public reportMark and reportMessage for business logs that are not
 * errors. initSentry must run before any of them, since it configures the SDK and wires
 * UtilException.handleReportException to report. updateSentry attaches user identity and tags to
 * the global scope so later events carry them.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import com.talreto.common.android.lib.exception.UtilException
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import io.sentry.protocol.User

object UtilSentry {
    internal fun report(
        tagName: String,
        tagValue: String,
        t: Throwable,
        code: String? = null,
        msg: String? = null,
        level: SentryLevel
    ) {
        // The event message is the tag name; the throwable travels only as its toString text in a
        // breadcrumb, so no stack trace is attached.
        val sentryEvent = SentryEvent()
        val message = Message()
        message.message = tagName
        sentryEvent.message = message
        sentryEvent.level = level

        val b = Breadcrumb()
        b.message = t.toString()
        b.setData(tagName, tagValue)
        sentryEvent.addBreadcrumb(b)
        if (code != null) {
            sentryEvent.setTag("Exception Code", code)
        }
        if (msg != null) {
            sentryEvent.setTag("Exception Message", msg)
        }
        UtilLog.d("utilSentry", "-----report tagName $tagName tagValue $tagValue ")
        Sentry.captureEvent(sentryEvent)
    }

    fun initSentry(
        context: Context,
        releaseVersion: String = "-",
        deviceId: String = "-",
        email: String = "-",
        sampleRate: Double = 1.0,
        sentryUrl: String,
        environment:String
    ) {
        SentryAndroid.init(context) { options ->
            options.dsn = sentryUrl
            options.environment = environment
            options.release = releaseVersion
            // A rate of 1.0 sends every event; 0.25 would keep roughly one in four.
            options.sampleRate = sampleRate//user sample rate
            // Stack frames from java. packages are marked as not in-app, while io.sentry frames
            // are marked in-app.
            options.addInAppExclude("java.") //exclude
            options.addInAppInclude("io.sentry") // include
        }
        // Maps ExceptionInfo onto report: only code and level are read, and the msg argument
        // becomes the Exception Message tag.
        UtilException.handleReportException = { tagName: String, tagValue: String, t: Throwable, exceptionInfo: UtilException.ExceptionInfo, extra: String? ->
            report(
                tagName,
                tagValue,
                t,
                exceptionInfo.code,
                extra,
                exceptionInfo.level
            )
        }
        UtilLog.d("utilSentry", "-----initSentry $releaseVersion sentryUrl $sentryUrl")
    }

    /**
     *报错之外的业务日志
     *[messageTile] 主标题
     *[detail]      补充描述
     *[t]           抛出的异常
     *[logger]      tag
     */
    fun reportMark(messageTitle:String,detail: String? = null, t: Throwable? = null, logger: String? = null,lv:SentryLevel = SentryLevel.INFO) {
        // The stack trace is rendered to text only for the fallback; a non-null detail wins and t
        // is then left out entirely.
        val sw = java.io.StringWriter()
        t?.printStackTrace(java.io.PrintWriter(sw))
        val mDetail = detail ?: sw.toString()
        val breadcrumb = Breadcrumb(mDetail)
        println("---report $mDetail")
        // No throwable is passed on, so the trace reaches Sentry only as breadcrumb text.
        reportMessage(messageTitle,logger, null,breadcrumb,lv)
    }

    fun reportMessage(
                      messageTitle:String,
                      logger: String? = null,
                      t: Throwable? = null,
                      breadcrumb: Breadcrumb?=null,
                      level:SentryLevel = SentryLevel.INFO
    ) {
        UtilLog.d("utilSentry", "----reportMessage bread size $logger")
        val sentryEvent = SentryEvent()
        val message = Message()
        message.message = messageTitle
        sentryEvent.message = message
        sentryEvent.level = level
        logger?.let {
            sentryEvent.setTag("logger", it)
        }
        breadcrumb?.let {
            sentryEvent.addBreadcrumb(breadcrumb)
        }
        // Setting the throwable lets Sentry build the exception with its stack trace, unlike
        // report.
        if (t != null) {
            sentryEvent.throwable = t
        }
        Sentry.captureEvent(sentryEvent)
    }

    /**
     * 更新sentry参数
     */
    fun updateSentry(
        id: String? = null,
        deviceId: String? = null,
        email: String? = null
    ) {
        UtilLog.d("utilSentry", "-----updateSentry " + "$id || $email ")
        // A fresh User is set on every call, so fields not passed now are cleared from the user,
        // while tags from earlier calls stay.
        val user = User()
        if (id != null) {
            user.id = id
            Sentry.setTag("userID", id)
        }
        if (email != null) {
            user.email = email
            Sentry.setTag("userEmail", email)
        }
        if (deviceId != null) {
            Sentry.setTag("deviceId", deviceId)
        }
        Sentry.setUser(user)
    }
}
