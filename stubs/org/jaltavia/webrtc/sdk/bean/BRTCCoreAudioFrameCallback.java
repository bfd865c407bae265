// Stand-in for the RTC engine's audio frame callback.
package org.jaltavia.webrtc.sdk.bean;

public interface BRTCCoreAudioFrameCallback {
    void onCapturedRawAudioFrame(BRTCCoreAudioFrame frame);
    void onCustomAudioRenderingFrame(BRTCCoreAudioFrame frame);
    void onLocalProcessedAudioFrame(BRTCCoreAudioFrame frame);
    void onMixedPlayAudioFrame(BRTCCoreAudioFrame frame);
    void onPlayAudioFrame(BRTCCoreAudioFrame frame, String userId);
}
