// Stand-in for the maker's xmutil logging module (com.ximalaya.ting.android.xmutil.Logger):
// writes through android.util.Log; "file"/"sd" logs go to the same log.
package com.ximalaya.ting.android.xmutil;

import android.util.Log;

public class Logger {
    public static boolean isDebug = false;
    private static final String DEFAULT_TAG = "XmLogger";

    private static String str(Object msg) {
        return String.valueOf(msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, str(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, str(msg));
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, str(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, str(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, str(msg));
    }

    public static void e(String tag, Object msg, Throwable t) {
        Log.e(tag, str(msg), t);
    }

    public static void e(Throwable t) {
        Log.e(DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void error(Throwable t) {
        e(t);
    }

    public static void log(Object msg) {
        Log.i(DEFAULT_TAG, str(msg));
    }

    public static void logToFile(Object msg) {
        Log.i(DEFAULT_TAG, str(msg));
    }

    public static void logToFile(String tag, Object msg) {
        Log.i(tag, str(msg));
    }

    public static void logToSd(Object msg) {
        Log.i(DEFAULT_TAG, str(msg));
    }

    /** The log level the app sets at start (android.util.Log levels); kept for callers that read it. */
    public static volatile int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
