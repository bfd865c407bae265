/*
 * Routes caught throwables to a pluggable reporting hook, unwrapping RxJava's
 * OnErrorNotImplementedException first, and offers helpers to dump the heap to external storage
 * and format a throwable as text. The hook starts as a no-op, so handlerThrowable only logs until
 * something assigns handleReportException; UtilSentry.initSentry assigns one that forwards to
 * Sentry. ExceptionType and ExceptionInfo carry the code, category and Sentry level passed with
 * each report.
 */
package com.talreto.common.android.lib.exception

import android.annotation.SuppressLint
import android.os.Debug
import android.os.Environment
import com.talreto.common.android.lib.util.UtilLog
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.sentry.SentryLevel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UtilException {
    /**
     * Replaced wholesale by whoever sets it last; the default lambda drops every report.
     */
    var handleReportException: (tagName: String, tagValue: String, t: Throwable, exceptionInfo: ExceptionInfo, msg: String?) -> Unit =
        { _, _, _, _, _ -> }

    /**
     * Unwraps one level only: an OnErrorNotImplementedException wrapping an IOException yields the
     * IOException, while one with no cause is returned as is.
     */
    private fun attemptGetCause(e: Throwable): Throwable =
        if ((e is OnErrorNotImplementedException) && e.cause != null) e.cause!! else e

    /**
     * [tagName]        传入的tag名字
     * [tagValue]       传入的tagvalue值
     * [shouldReport]   是否上报,默认上报
     * [customHandler]  自定义处理（当前未调用）
     */
    fun handlerThrowable(
        tagName: String,
        tagValue: String,
        t: Throwable,
        msg: String? = null,
        shouldReport: Boolean = true,
        customHandler: () -> Unit = {}
    ) {
        UtilLog.d("UtilException", "handleThrowable", tagName, tagValue, t.message)
        if (shouldReport) {
            // Every report gets code 000, type API and the default WARNING level, whatever t is.
            handleReportException(
                tagName,
                tagValue,
                attemptGetCause(t),
                ExceptionInfo("000", ExceptionType.API),
                msg
            )
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun dumpHprofDataToFile() {
        val appRootDir = Environment.getExternalStorageDirectory().toString() + "/finelib/"
        val ft = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
        val now = Date()
        val time = ft.format(now)
        // Dumps land in <external storage>/finelib/crash/hprof/, named by a 17-digit timestamp
        // down to milliseconds.
        val dir = File(appRootDir, "/crash/hprof/")
        if (!dir.exists()) dir.mkdirs()
        val hprof = File(dir, "$time.hprof")
        UtilLog.d("UtilException", "dumpHprofDataToFile", hprof.absolutePath)
        try {
            Debug.dumpHprofData(hprof.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getThrowableMsg(t: Throwable): String {
        val stringBuilder = StringBuilder()
        // The output is the class line, then a tab-and-bullet line with the message; a null
        // message appends the text null.
        stringBuilder
            .append(t.javaClass.toString())
            .append("\n")
            .append("\t\u2022")
            .append(t.message)
        return stringBuilder.toString()
    }

    enum class ExceptionType(var title: String, var diagnoseMsg: String) {
        API(
            "网络请求失败",
            "网络请求失败，请重试。若仍无法解决请联系客服人员"
        ),
        UNKNOWN(
            "未知异常！",
            "请重启应用后重试，若仍无法解决请联系客服人员"
        ),
        NETWORK(
            "网络异常！",
            "请检查网络是否连接，若已连接请测试网络状况。若仍无法解决请联系客服人员。"
        )
    }

    class ExceptionInfo(
        var code: String,
        var type: ExceptionType,
        var isReportException: Boolean = true,
        var level: SentryLevel = SentryLevel.WARNING,
        var isCustomHandler: Boolean = false
    ) {

    }
}
