// Stand-in for the RTC engine's logger over android.util.Log.
package com.baijiayun.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) { Log.d(tag, String.valueOf(message)); }
    public static void i(String tag, String message) { Log.i(tag, String.valueOf(message)); }
    public static void w(String tag, String message) { Log.w(tag, String.valueOf(message)); }
    public static void e(String tag, String message) { Log.e(tag, String.valueOf(message)); }
}
