// Stand-in for the RTC engine's audio device module interface (WebRTC's AudioDeviceModule).
package com.baijiayun.audio;

public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();
    void release();
}
