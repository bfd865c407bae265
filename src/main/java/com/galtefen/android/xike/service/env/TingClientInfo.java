/*
 * Supplies the tracing SDK's ClientInfo from the device and the app. Session id and channel come
 * from MainApplication's instance delegate, while device model, name and package come from Build
 * and the context. The version is a fixed string, and test mode follows the app's debuggable
 * manifest flag.
 */
package com.galtefen.android.xike.service.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.talreto.common.android.lib.util.UtilDevice;
import com.galtefen.android.xike.MainApplication;

import app.config.sdk.ClientInfo;
import app.util2.DeviceInfo;

public class TingClientInfo implements ClientInfo {
    public final Context context;

    public String channel;

    public TingClientInfo(Context context) {
        this.context = context;
    }

    @Override
    public String getSessionId() {
        return MainApplication.holder.getInstanceDelegate().getDeviceToken();
    }

    @Override
    public String getVersion() {
        return "2.8.2";
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceName() {
        // Brand and model are joined with no separator between them.
        return Build.BRAND + Build.MODEL;
    }

    @Override
    public String getImplementation() {
        return context.getPackageName();
    }

    @Override
    public String getOaid() {
        return DeviceInfo.getOaid(context);
    }

    @Override
    public boolean isTestMode() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getChannel() {
        // The channel is fetched once and cached. If the delegate returns null, it is fetched
        // again on the next call.
        if (channel == null) {
            synchronized (this) {
                channel = MainApplication.holder.getInstanceDelegate().getChannelId();
            }
        }
        return channel;
    }
}
