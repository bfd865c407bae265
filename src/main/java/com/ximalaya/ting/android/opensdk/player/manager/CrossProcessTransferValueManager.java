/*
 * Receives string key/value pairs sent from another process and applies each one to state in this
 * process. Some keys are stored in public static fields that other code reads. Others are parsed
 * and passed to the player config, follow-heart or play-progress singletons. onValueBack is the
 * single entry point: an empty key or value is dropped, an unknown key is ignored, and a number
 * that fails to parse is logged and leaves the earlier setting as it was.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.player.advertis.followheart.FollowHeartManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;

public class CrossProcessTransferValueManager {

    /**
     * Starts null and is replaced by each non-empty KEY_OAID value passed to onValueBack.
     */
    public static String OAID = null;
    public static final String KEY_OAID = "key_oaid";
    public static final String KEY_CHILD_PROTECT_IS_OPEN = "key_child_protect_is_open";
    public static final String KEY_SOUND_PATCH_TIMEOUT_MS = "key_sound_patch_timeout_ms";
    public static final String KEY_FOLLOW_HEART_CONFIG = "key_follow_heart_config";
    public static final String KEY_CHILD_PROTECT_AGE_RANGE = "key_child_protect_age_range";
    public static final String KEY_SET_SAVE_PROGRESS = "key_set_save_progress";  //setting ： 设置播放进度保存频率
    public static final String KEY_SET_USE_WAKELOCK_CONFIG = "key_set_use_wakelock_config";
    public static final String KEY_SET_PLAY_ERR_RETRY = "key_set_play_err_retry";



    /**
     * Has no initializer, so it reads null until a value is assigned, for example by a
     * KEY_CHILD_PROTECT_IS_OPEN message; readers must handle null as well as true and false.
     */
    @Nullable
    public static Boolean isChildModeForPlayer;
    public static String sChildModeSelectedAgeRange;
    /**
     * Both flags default to true until a message turns them off. Boolean.parseBoolean yields true
     * only for "true" in any case, so "1" or "yes" turns the flag off.
     */
    public static Boolean useWakeLockConfig = true;

    public static boolean playErrRetry = true;

    public static void onValueBack(Context context, String key, String value) {
        // A setting cannot be cleared by sending an empty value, because empty values never reach
        // the branches below.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        if (KEY_OAID.equals(key)) {
            OAID = value;
        } else if (KEY_CHILD_PROTECT_IS_OPEN.equals(key)) {
            // 是否开启儿童保护模式
            try {
                // Boolean.valueOf gives true only for "true" ignoring case; any other text, such
                // as "on", stores false rather than leaving the field null.
                isChildModeForPlayer = Boolean.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (KEY_SOUND_PATCH_TIMEOUT_MS.equals(key)) {
            try {
                // A non-numeric value such as "abc" throws NumberFormatException before the setter
                // runs, so the timeout keeps its earlier value.
                XmPlayerConfig.getInstance(context).setSoundPatchTimeoutMs(Integer.parseInt(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (KEY_FOLLOW_HEART_CONFIG.equals(key)) {
            // The raw string is handed over unparsed; how it is read is left to
            // FollowHeartManager.
            FollowHeartManager.getInstance().updateConfig(value);
        } else if (KEY_CHILD_PROTECT_AGE_RANGE.equals(key)) {
            sChildModeSelectedAgeRange = value;
        } else if (KEY_SET_SAVE_PROGRESS.equals(key)) {
            try {
                // The value is in seconds: setSaveProgressInterval multiplies it by 1000, so "30"
                // becomes a 30000 ms save interval.
                PlayProgressManager.getInstance(context).setSaveProgressInterval(Integer.parseInt(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (KEY_SET_USE_WAKELOCK_CONFIG.equals(key)) {
            try {
                useWakeLockConfig = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (KEY_SET_PLAY_ERR_RETRY.equals(key)) {
            try {
                playErrRetry = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
