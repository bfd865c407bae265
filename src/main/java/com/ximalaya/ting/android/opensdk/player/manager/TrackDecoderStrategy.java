/*
 * Decides whether the Exo-based player enables its ffmpeg audio decoder. useSoftDecoder() first
 * returns false on x86 or non-ARMv7+ devices, then reads an integer strategy from MMKV. Strategy 0
 * defers to a JSON rule list matched against the device manufacturer and SDK level. Strategy 1
 * disables the decoder. Any other value, or no running service, enables it. updateDecoderState()
 * applies the decision to a given player.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.player.XmExoMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackDecoderStrategy {

    private TrackDecoderStrategy() {

    }

    public static class SingletonHolder {
        private static final TrackDecoderStrategy INSTANCE = new TrackDecoderStrategy();

        private SingletonHolder() {
        }
    }


    public static TrackDecoderStrategy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 厂商名称的缓存
     */
    private static String mManufacturer;

    /**
     * Returns the manufacturer URL-encoded as UTF-8 and caches it after the first non-empty
     * result. It returns null when Build.MANUFACTURER is empty or encoding throws, and the caller
     * treats null as using the default.
     */
    private static String getManufacturer() {
        if (!TextUtils.isEmpty(mManufacturer)) {
            return mManufacturer;
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                mManufacturer = URLEncoder.encode(manufacturer, "utf-8");
            }
        } catch (Exception e) {
        }
        return mManufacturer;
    }

    /**
     * 获取 服务端策略是否使用ffmepg的 decode;
     */
    public boolean isUseFfmepgExtensionDecoder() {
        // Without a service the settings cannot be read, so the default, true, is returned.
        if (XmPlayerService.getPlayerSrvice() == null) {
            return true;
        }
        boolean isUse = true;
        String itemUseFfmegExtensionStrategy = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getString("item_use_ffmeg_extension_strategy");

        Logger.log("XmMediaPlayerFactory : itemUseFfmegExtensionStrategy "+itemUseFfmegExtensionStrategy +"   "+getManufacturer());

        // A missing rule string or an unknown manufacturer also gives the default, true.
        if (TextUtils.isEmpty(itemUseFfmegExtensionStrategy) || getManufacturer() == null) {
            return isUse;
        }
        try {
            String currentManufacturer = getManufacturer().toLowerCase();
            JSONObject otherObj = null;

            // The rule list is a JSON array of objects with "name", "more" (an SDK bound) and an
            // optional "single" array of SDK levels to exclude.
            JSONArray strategies = new JSONArray(itemUseFfmegExtensionStrategy);

            for (int index = 0; index < strategies.length(); index++) {
                JSONObject itemObj = strategies.optJSONObject(index);
                String name = itemObj.optString("name");
                // The "other" entry is the fallback. The loop stops at it, so named entries placed
                // after it are never examined.
                if ("other".equals(name)) {
                    //兜底策略，使用其规则判断
                    otherObj = itemObj;
                    break;
                } else {
                    int more = itemObj.optInt("more");
                    JSONArray issingleArray = itemObj.optJSONArray("single");

                    List<Integer> intExceptArray = null;
                    if (issingleArray != null && issingleArray.length() > 0) {
                        intExceptArray = new ArrayList();
                        for (int i = 0; i < issingleArray.length(); i++) {
                            intExceptArray.add(issingleArray.optInt(i));
                        }
                    }

                    // The name is matched as a substring of the lower-cased manufacturer, so a
                    // name with capital letters never matches. The first match decides the result.
                    // For {"name":"xiaomi","more":29,"single":[26]}: SDK 28 gives true, SDK 26
                    // gives false because it is excluded, and SDK 29 gives false. A missing "more"
                    // reads as 0, which always gives false.
                    if (currentManufacturer.contains(name)) {
                        return Build.VERSION.SDK_INT < more && (intExceptArray == null || !intExceptArray.contains(Build.VERSION.SDK_INT));
                    }
                }
            }


            // When no named entry matches, the "other" rule is applied the same way. Without an
            // "other" entry the result is true.
            if (otherObj != null) {
                int more = otherObj.optInt("more");
                JSONArray issingleArray = otherObj.optJSONArray("single");

                List<Integer> intExceptArray = null;
                if (issingleArray != null && issingleArray.length() > 0) {
                    intExceptArray = new ArrayList();
                    for (int i = 0; i < issingleArray.length(); i++) {
                        intExceptArray.add(issingleArray.optInt(i));
                    }
                }
                return Build.VERSION.SDK_INT < more && (intExceptArray == null || !intExceptArray.contains(Build.VERSION.SDK_INT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUse;
    }


    /**
     * 根据解码策略更新播放器是否使用 ffmpeg 解码
     * @param xmExoMediaPlayer
     */
    public void updateDecoderState(XmExoMediaPlayer xmExoMediaPlayer) {
        if (xmExoMediaPlayer == null) {
            return;
        }
      xmExoMediaPlayer.setFfmpegAudioEnabled(useSoftDecoder());
    }

    /**
     * The MMKV strategy value defaults to 0 when it is absent, which means the rule list decides.
     */
    public boolean useSoftDecoder() {
        // x86以及非armv7的设备不使用软解
        if (PlayerUtil.isX86Arch() || !PlayerUtil.isArmV7Plus()) {
            return false;
        }

        if (XmPlayerService.getPlayerSrvice() != null) {
            int playerDecoderStrategy = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("item_track_decoder_strategy", 0);
            Logger.logToFile("TrackDecoderStrategy : chooseDecoder " + playerDecoderStrategy);

            if (playerDecoderStrategy == 0) {
                return isUseFfmepgExtensionDecoder();
            }else if (playerDecoderStrategy==1){
                return  false;
            }
        }

        //其他情况默认使用软解
        return true;
    }
}
