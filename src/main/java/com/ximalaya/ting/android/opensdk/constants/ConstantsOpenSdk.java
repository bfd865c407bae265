package com.ximalaya.ting.android.opensdk.constants;

/**
 * Switches shared by the SDK modules.
 */
public class ConstantsOpenSdk {
    /** Debug build: more logging, debug-only checks. */
    public static boolean isDebug = false;
}
