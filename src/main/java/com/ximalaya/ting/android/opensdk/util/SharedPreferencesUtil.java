/*
 * Process-wide lazy singleton over its own private preferences file, separate from
 * MmkvCommonUtil's, offering only a string read.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's shared preferences file. */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "xm_opensdk_preferences";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SharedPreferencesUtil sInstance;
    private final SharedPreferences mSp;

    private SharedPreferencesUtil(Context context) {
        // Only the first caller's context is used, through its application context, so no activity
        // is held.
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil(context);
                }
            }
        }
        return sInstance;
    }

    /** The stored string, or null. */
    public String getString(String key) {
        return mSp.getString(key, null);
    }
}
