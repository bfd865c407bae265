/*
 * Carries the context and device ID given to native code by VloudClient.addDevice; the
 * one-argument constructor leaves the ID empty.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;

/**
 * <p>device object holding device info
 */
public class VloudDevice {
    public Context context;
    public final String deviceId;

    public VloudDevice(Context context) {
        this.context = context;
        deviceId = "";
    }

    public VloudDevice(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }
}
