/*
 * Acts as a crash handler that subclasses complete by implementing handleException. init saves the
 * current default uncaught-exception handler and then installs this object in its place. When an
 * uncaught exception arrives, the stack trace is printed and the subclass hook runs on the
 * crashing thread. After that the exception goes to the saved handler if there is one, and
 * otherwise the process is killed here.
 */
package com.talreto.common.android.lib.exception

import android.os.Environment
import android.os.Process

import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.util.UtilLog

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

abstract class AbsCrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Holds the handler that was the default before init ran, and stays null until then or when no
     * earlier handler existed.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null


    private fun handleException2File(e: Throwable) {
        Single.just(e)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // 将异常堆栈写入字符串
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    it.printStackTrace(pw)
                    pw.close()

                    val pathRoot = Environment.getExternalStorageDirectory().toString() + FineLib.filePath
                    var path = pathRoot
                    if (FineLib.DEBUG) {//debug crash记录
                        // 使用时间作为文件名
                        val file = File("$pathRoot/crash/")
                        if (!file.exists()) {
                            file.mkdir()
                        }
                        path += ("/crash/"
                                + SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date()) + ".txt")
                    } else {
                        path += "/finelib_error.txt"
                    }
                    val fos = FileOutputStream(File(path))
                    fos.write(sw.toString().toByteArray(Charsets.UTF_8))
                    fos.flush()
                    fos.close()
                }
                .subscribe()
    }

    fun init() {
        // 获取默认的处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //  将当前对象设置为处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Runs before the exception is passed on or the process ends, so any work it needs done must
     * finish in this call.
     */
    abstract fun handleException(threadName: String, ex: Throwable?)

    /**
     * The order is log, subclass hook, then delegation, so the hook always runs before the process
     * can die.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        UtilLog.d("CrashHandler", "-----uncaughtException", mDefaultHandler, FineLib.DEBUG)
        ex.printStackTrace()
        handleException(thread.name, ex)
        if (FineLib.DEBUG) UtilLog.e("CrashHandler", "-----defaultHandel " + mDefaultHandler + " unCaughtException: " + ex)
        if (mDefaultHandler != null) {//系统默认handler不为空说明还有其他handler处理器处理异常，交由系统进行处理
            mDefaultHandler?.uncaughtException(thread, ex)
        } else {//没有其他处理器，自己处理异常
            // killProcess normally ends the app at once, and System.exit(10) only runs if the
            // process is still alive after it.
            Process.killProcess(Process.myPid())
            System.exit(10)
        }
    }
}
