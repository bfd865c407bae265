// Stand-in for the RTC engine's Java audio device module: the track-state callback its helpers take.
package com.baijiayun.audio;

/**
 * Unlike WebRTC's JavaAudioDeviceModule, this stub does not implement AudioDeviceModule and has no
 * builder.
 */
public class JavaAudioDeviceModule {
    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();
        void onWebRtcAudioTrackStop();
    }
}
