// Stand-in for the RTC SDK's definitions: the audio route and a user's volume.
package org.jaltavia.sdk;

public class BRTCDef {
    public enum BRTCAudioRoute { SPEAKER, EARPIECE, HEADSET, BLUETOOTH }

    public static class BRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
