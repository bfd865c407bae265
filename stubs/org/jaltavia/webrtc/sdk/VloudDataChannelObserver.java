// Stand-in for the RTC engine's data channel observer.
package org.jaltavia.webrtc.sdk;

public interface VloudDataChannelObserver {
    void onMessage(String message);
}
