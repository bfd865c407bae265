// Stand-in for the RTC engine's audio frame.
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreAudioFrame {
    public byte[] data;
    public int sampleRate;
    public int channel;
    public long timestamp;
}
