// Stand-in for the RTC engine's render-statistics listener.
package org.jaltavia.webrtc.sdk.bean;

public interface BRTCCoreVideoRenderStatsListener {
    void onStatsUpdate(String id, int streamType, String msg);
}
