// Stand-in for the RTC SDK's screen-capture broadcast receiver: when the assistant activity announces itself, it
// hands the activity the capture and asks the system for screen-capture consent (request 1001).
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private final BRTCScreenCapture capture;

    public ScreenBroadcastReceiver(BRTCScreenCapture capture) { this.capture = capture; }

    @Override
    public void onReceive(Context context, Intent intent) {
        BRTCScreenCapture.BRTCScreenCaptureActivity activity = BRTCScreenCapture.mAssistantActivity;
        if (activity == null || capture.mediaProjectionManager == null) return;
        activity.mScreenCapture = capture;
        activity.startActivityForResult(capture.mediaProjectionManager.createScreenCaptureIntent(), 1001);
    }
}
