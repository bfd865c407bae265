// Stand-in for the RTC engine's log callback interface.
package org.jaltavia.webrtc.sdk;

public interface BRTCCoreLogCallback {
    void onLog(String tag, Integer level, String message);
}
