// Stand-in for the RTC engine's screen capturer (WebRTC's ScreenCapturerAndroid): keeps the consent and callback.
package com.baijiayun;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid {
    private final Intent permissionData;
    private final MediaProjection.Callback callback;
    private boolean streamEnabled = true;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback) {
        this.permissionData = permissionData;
        this.callback = callback;
    }

    public void enableScreenStream(boolean enable) { streamEnabled = enable; }
}
