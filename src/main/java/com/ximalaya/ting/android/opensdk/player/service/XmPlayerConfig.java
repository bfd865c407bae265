/*
 * Keeps player settings in a process-wide singleton. The breakpoint-resume flag is read from and
 * written to a private preferences file on each call. The sound patch timeout lives only in memory
 * and starts at 5000 ms for each new instance.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player settings kept in the player's preferences.
 */
public class XmPlayerConfig {
    private static final String FILE_NAME = "xm_player_config";
    private static final String KEY_BREAKPOINT_RESUME = "breakpoint_resume";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile XmPlayerConfig sInstance;
    private final SharedPreferences mSp;
    private int mSoundPatchTimeoutMs = 5000;

    private XmPlayerConfig(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only by the first call; later calls get the existing instance whatever
     * context they pass.
     */
    public static XmPlayerConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmPlayerConfig.class) {
                if (sInstance == null) {
                    sInstance = new XmPlayerConfig(context);
                }
            }
        }
        return sInstance;
    }

    /** Whether playback resumes from the saved position; on unless turned off. */
    public boolean isBreakpointResume() {
        return mSp.getBoolean(KEY_BREAKPOINT_RESUME, true);
    }

    public void setBreakpointResume(boolean resume) {
        mSp.edit().putBoolean(KEY_BREAKPOINT_RESUME, resume).apply();
    }

    public int getSoundPatchTimeoutMs() {
        return mSoundPatchTimeoutMs;
    }

    public void setSoundPatchTimeoutMs(int timeoutMs) {
        mSoundPatchTimeoutMs = timeoutMs;
    }
}
