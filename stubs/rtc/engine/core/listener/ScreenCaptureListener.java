// Stand-in for the RTC engine's screen-capture listener.
package rtc.engine.core.listener;

import android.os.Bundle;

public interface ScreenCaptureListener {
    void onError(int code, String message, Bundle extra);
    void onScreenCaptureStarted();
    void onScreenCaptureStoped(int reason);
}
