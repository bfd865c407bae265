/*
 * Lazily created singleton over one private SharedPreferences file, offering typed read and write
 * pairs per key. Reads fall back to the given default, and every write or removal is committed
 * with apply.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Common key-value store of the SDK, kept in one private preferences file.
 */
public class MmkvCommonUtil {
    private static final String FILE_NAME = "xm_mmkv_common";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MmkvCommonUtil sInstance;
    private final SharedPreferences mSp;

    private MmkvCommonUtil(Context context) {
        // The application context keeps the singleton from holding an activity; only the first
        // caller's context is used.
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static MmkvCommonUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MmkvCommonUtil.class) {
                if (sInstance == null) {
                    sInstance = new MmkvCommonUtil(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public String getString(String key) {
        // A missing key gives an empty string here, whereas SharedPreferencesUtil gives null.
        return mSp.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no errors.
        mSp.edit().putString(key, value).apply();
    }

    /**
     * A key stored with another type makes the typed getters throw ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean containsKey(String key) {
        return mSp.contains(key);
    }

    public void removeByKey(String key) {
        mSp.edit().remove(key).apply();
    }
}
