/*
 * Keeps one process-wide config for ads whose sound type is 23 and decides whether their hint may
 * play. The decision is limited by a per-day count kept in the player process's shared
 * preferences. It also exposes the skip settings and a shake listener. updateConfig hands the JSON
 * to AsyncGson and swaps the config in the result callback, so every query answers from whichever
 * config arrived last. canPlayHint both checks and records a play. registerShake and
 * unregisterShake start and stop accelerometer updates.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.manager.OnlyUsePlayerProcessSharePreUtil;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FollowHeartManager {
    /**
     * This is null before any config is parsed and after an empty JSON string clears it. Every
     * public query treats null as disabled or missing: false, null or -1.
     */
    @Nullable
    private FollowHeartConfig mConfig;
    private ShakeUtils mShakeUtils;

    private FollowHeartManager() {
    }

    public static FollowHeartManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns true only for sound type 23 when the config is enabled, the prompt URL is non-empty,
     * the strategy is non-zero and the player service exists. Each true result raises the stored
     * count by one and stamps today's date. Example with strategy 2 and promptSize 3: stored
     * counts 0 to 3 pass, so four plays succeed. At count 4 on the same day it returns false,
     * while on a later day the count restarts at 1. Any other non-zero strategy never blocks.
     */
    public boolean canPlayHint(Advertis advertis) {
        if (advertis != null && advertis.getSoundType() == 23) {
            if (mConfig != null && mConfig.isEnable() && !TextUtils.isEmpty(mConfig.getPromptUrl()) && mConfig.getPromptStrategy() != null
                    && mConfig.getPromptStrategy().getStrategy() != 0 && XmPlayerService.getPlayerSrvice() != null) {
                int playCount = OnlyUsePlayerProcessSharePreUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("key_sp_play_follow_header_count", 0);
                String lastPlayTime = OnlyUsePlayerProcessSharePreUtil.getInstance(XmPlayerService.getPlayerSrvice()).getString("key_sp_play_follow_header_last_play_time");
                String curDay = getCurDayStr();
                if ((mConfig.getPromptStrategy().getStrategy() == 2) && (playCount > mConfig.getPromptStrategy().getPromptSize())) {
                    Logger.log("FollowHeartManager : curDay " + curDay + "   " + lastPlayTime);
                    if (TextUtils.equals(lastPlayTime, curDay)) {
                        return false;
                    }
                    // limit was reached on an earlier day, start counting again
                    playCount = 0;
                }
                playCount = playCount + 1;
                OnlyUsePlayerProcessSharePreUtil.getInstance(XmPlayerService.getPlayerSrvice()).saveString("key_sp_play_follow_header_last_play_time", curDay);
                OnlyUsePlayerProcessSharePreUtil.getInstance(XmPlayerService.getPlayerSrvice()).saveInt("key_sp_play_follow_header_count", playCount);

                return true;
            }
        }
        return false;
    }

    public boolean canSkip() {
        if (mConfig != null && mConfig.isEnable()) {
            return true;
        }
        return false;
    }

    @Nullable
    public String getHintAdUrl() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.getPromptUrl();
    }

    public int getSkipTime() {
        if (mConfig == null) {
            return -1;
        }
        return mConfig.getSkipTime();
    }

    public void registerShake(Context context, ShakeUtils.OnShakeListener listener) {
        // The ShakeUtils is created once, from the first context passed in. Later calls reuse it,
        // swap the listener, and register it for sensor events again.
        if (mShakeUtils == null) {
            mShakeUtils = new ShakeUtils(context);
        }
        mShakeUtils.setOnShakeListener(listener);
        mShakeUtils.onResume();
    }

    public void unregisterShake() {
        if (mShakeUtils == null) {
            return;
        }
        mShakeUtils.setOnShakeListener(null);
        mShakeUtils.onPause();
    }

    private String getCurDayStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public void updateConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            // An empty string clears the config at once. A non-empty string leaves the previous
            // config in effect until the parse result arrives.
            mConfig = null;
            return;
        }
        AsyncGson<FollowHeartConfig> gson = new AsyncGson<>();

        gson.fromJson(jsonStr, FollowHeartConfig.class, new AsyncGson.IResult<FollowHeartConfig>() {
            @Override
            public void postResult(FollowHeartConfig result) {
                mConfig = result;
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    public static class SingletonHolder {
        private static final FollowHeartManager INSTANCE = new FollowHeartManager();

        private SingletonHolder() {
        }
    }
}
