/*
 * Exposes the bundled script's version, taken from HybridEnv.jsVersion.
 */
package com.ximalaya.ting.android.hybridview.utils;

import com.ximalaya.ting.android.hybridview.HybridEnv;

/**
 * JS-SDK helpers.
 */
public class JsSdkUtil {
    /** Version of the bundled JS-SDK script. */
    public static String getJsSdkVersion() {
        return HybridEnv.jsVersion();
    }
}
