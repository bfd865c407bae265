/*
 * Reads the music stream's current and maximum volume from the system audio service and returns
 * their ratio in two-decimal steps, falling back to 0.5 when anything in the lookup throws.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class AudioUtils {

    private static final String TAG = "AudioUtils";

    public static float getMusicVolume(Context context) {
        float volume = 0.5f;
        try {
            AudioManager audioManager = SystemServiceManager.getAudioManager(context);

            int maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);

            // 当前音量占最大音量的比例，保留两位小数
            volume = ((float) curVolume) / maxVolume;
            // Scales to hundredths and rounds: current 7 of max 15 gives 0.4667, round(46.67) =
            // 47, so 0.47 is returned.
            volume = Math.round(volume * 100) / 100f;
            try {
                Log.i(TAG, "getMusicVolume curVolume=" + curVolume + ";maxVolume=" + maxVolume + "；volume=" + volume);
            } catch (Exception e) {
                Log.w(TAG, "getMusicVolume context: " + context + ", error", e);
            }

        } catch (Exception e) {
            Log.w(TAG, "getMusicVolume context: " + context + ", error", e);
        }
        return volume;
    }
}
