// Stand-in for the maker's xlog SDK console logger (com.ximalaya.ting.android.xmlog.manager.Log).
package com.ximalaya.ting.android.xmlog.manager;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
