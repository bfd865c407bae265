/*
 * Static info-level logging under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.ximalaya.ting.android.player;

import android.util.Log;

/** The player SDK's log. */
public final class Logger {
    private static final String TAG = "XmPlayer";

    private Logger() {
    }

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
