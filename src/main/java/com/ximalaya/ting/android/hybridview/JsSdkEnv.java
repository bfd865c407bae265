/*
 * Global debug switch, a plain static flag with no synchronization, false until setDebug(true) is
 * called.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * JS-SDK environment switches.
 */
public class JsSdkEnv {
    private static boolean sDebug;

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
