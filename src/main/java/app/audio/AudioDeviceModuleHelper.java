/*
 * Both static methods ignore their arguments: setMode has an empty body and queryMode returns 0
 * for any input.
 */
package app.audio;

import com.baijiayun.audio.AudioDeviceModule;

public final class AudioDeviceModuleHelper {
    public static void setMode(AudioDeviceModule audioDeviceModule, int i) {
    }

    public static int queryMode(AudioDeviceModule audioDeviceModule, int i) {
        return 0;
    }
}
