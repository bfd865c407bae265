/*
 * Five static report methods each take an AudioTrackStateCallback and have empty bodies, so none
 * of them calls the callback.
 */
package app.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

public final class AudioTrackStateHelper {
    /**
     * The int code and String message passed here are not read.
     */
    public static void reportInitError(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback, int i, String str) {
    }

    public static void reportRelease(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    }

    public static void reportStart(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    }

    public static void reportStop(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    }

    public static void reportWriteError(JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    }
}
