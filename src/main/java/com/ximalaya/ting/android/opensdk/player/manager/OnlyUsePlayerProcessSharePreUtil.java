/*
 * A lazily built singleton over one private SharedPreferences file. Its int and string reads fall
 * back to a default, and each write stores one key.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences that only the player process reads and writes (one private file). */
public class OnlyUsePlayerProcessSharePreUtil {
    private static final String FILE_NAME = "only_use_player_process";
    private static volatile OnlyUsePlayerProcessSharePreUtil sInstance;
    private final SharedPreferences mSp;

    private OnlyUsePlayerProcessSharePreUtil(Context context) {
        // Uses the application context, so the singleton does not retain the first caller's
        // Activity.
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static OnlyUsePlayerProcessSharePreUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OnlyUsePlayerProcessSharePreUtil.class) {
                if (sInstance == null) {
                    sInstance = new OnlyUsePlayerProcessSharePreUtil(context);
                }
            }
        }
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // apply updates memory at once and writes the file in the background, so a later get sees
        // the value even before the disk write finishes.
        mSp.edit().putInt(key, value).apply();
    }

    /** The stored string, or null. */
    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public void saveString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
