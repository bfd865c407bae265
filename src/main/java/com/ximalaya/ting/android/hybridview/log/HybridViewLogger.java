/*
 * Static logging facade for the hybrid view that fans each message out to up to three sinks.
 * Logcat gets it when isDebug is set. A local log file gets it once openSdLog has created a
 * LoggerFileKeeper and while the file flag stays on. An ILogger gets it when one has been
 * installed through setLogger. Each sink is checked on its own, so any combination can be active.
 * File lines take the form "[tag]\t[LEVEL]\tmessage". Failures from the file keeper are printed
 * rather than propagated, so that sink never throws out of a logging call.
 */
package com.ximalaya.ting.android.hybridview.log;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.ILogger;
import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;

import java.io.File;
import java.io.FileNotFoundException;

public class HybridViewLogger {

    public static boolean isDebug = false;

    /**
     * Optional external sink; while null, nothing is forwarded to it.
     */
    private static ILogger sLogger = null;

    private static boolean sOpenSdLog=false;
    /**
     * Created once by openSdLog and kept after closeSdLog, so reopening reuses it and
     * getKeepFileZip can still return its zip.
     */
    private static LoggerFileKeeper sLoggerFileKeeper;


    public static void closeSdLog(){
        // Only stops file writes; the keeper and the files it has written stay in place.
        sOpenSdLog=false;
    }

    public static void d(String tag, String message) {
        if (isDebug) Log.d(tag, message);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                sLoggerFileKeeper.logToSd("["+tag+"]\t[DEBUG]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.DEBUG, tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) Log.e(tag, message);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                sLoggerFileKeeper.logToSd("["+tag+"]\t[ERROR]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.WARN, tag, message);
        }
    }

    /**
     * 返回日志文件
     * @return
     * @throws FileNotFoundException
     */
    public static File getKeepFileZip() throws FileNotFoundException{
        // Returns null until openSdLog has run at least once.
        return sLoggerFileKeeper!=null? sLoggerFileKeeper.getLogZipFile():null;
    }

    public static void i(String tag, String message) {
        if (isDebug) android.util.Log.i(tag, message);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                sLoggerFileKeeper.logToSd("["+tag+"]\t[INFO]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.INFO, tag, message);
        }
    }

    public static boolean isOpenSdLog(){
        return sOpenSdLog;
    }

    public static void openSdLog(Context context) {
        // Repeated calls while open are no-ops, and after closeSdLog a reopen only sets the flag,
        // so the context is used just when the keeper is first created.
        if(sOpenSdLog){
            return;
        }

        sOpenSdLog = true;
        if(sLoggerFileKeeper==null){
            // External app storage is preferred; getExternalFilesDir returns null when that
            // storage is unavailable, and the internal files directory is used instead.
            File externalFilesDir = context.getExternalFilesDir("hybrid");
            String logDir = externalFilesDir != null ? externalFilesDir.getPath() : context.getFilesDir().getPath();
            sLoggerFileKeeper = new LoggerFileKeeper(logDir, "hybrid_core");
        }

    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }


    public static void w(String tag, String message) {
        if (isDebug) android.util.Log.w(tag, message);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                sLoggerFileKeeper.logToSd("["+tag+"]\t[WARN]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.WARN, tag, message);
        }
    }

    public static void w(String tag, String message, Throwable callBack) {
        if (isDebug) android.util.Log.w(tag, message, callBack);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                // Only the message reaches the file; the Throwable goes to logcat and the ILogger
                // alone.
                sLoggerFileKeeper.logToSd("["+tag+"]\t[WARN]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.WARN, tag, message, callBack);
        }
    }

    public static void e(String tag, String message, Throwable callBack) {
        if (isDebug) android.util.Log.e(tag, message, callBack);
        if (sOpenSdLog && sLoggerFileKeeper != null) {
            try {
                sLoggerFileKeeper.logToSd("["+tag+"]\t[ERROR]\t" + message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (null != sLogger) {
            sLogger.writeLog(android.util.Log.ERROR, tag, message, callBack);
        }
    }
}
