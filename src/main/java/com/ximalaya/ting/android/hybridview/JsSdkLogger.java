/*
 * Static logging entry points of the JS-SDK, each passing its tag and message unchanged to the
 * method of the same name on HybridViewLogger.
 */
package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

/**
 * Log lines of the JS-SDK, through the hybrid view logger.
 */
public class JsSdkLogger {
    public static void i(String tag, String message) {
        HybridViewLogger.i(tag, message);
    }

    public static void d(String tag, String message) {
        HybridViewLogger.d(tag, message);
    }

    public static void e(String tag, String message) {
        HybridViewLogger.e(tag, message);
    }
}
