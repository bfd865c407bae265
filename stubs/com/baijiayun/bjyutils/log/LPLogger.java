// Stand-in for the BaijiaYun logger over android.util.Log.
package com.baijiayun.bjyutils.log;

import android.util.Log;

public class LPLogger {
    public static void d(String message) { Log.d("LPLogger", String.valueOf(message)); }
    public static void d(String tag, String message) { Log.d(tag, String.valueOf(message)); }
    public static void e(String tag, String message) { Log.e(tag, String.valueOf(message)); }
}
