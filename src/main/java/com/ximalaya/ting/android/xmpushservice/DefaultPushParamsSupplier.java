/*
 * Builds the shared headers and query parameters for push-service requests from device data and
 * the PushInitConfig held by PushServiceManager. addHeaders collects its values in a map and then
 * sets each one on the OkHttp builder. getParams returns a new map with the same kind of data as
 * plain parameters. Both methods read the init config on every call, so it must be set before
 * either runs, and the pad flag is fixed when the object is constructed.
 */
package com.ximalaya.ting.android.xmpushservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.PadAdaptUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.core.common.module.account.user.UserInfoSupplier;
import lib.core.common.module.push.PushInitConfig;
import lib.core.common.module.push.PushParamsSupplier;
import lib.core.common.module.push.PushServiceManager;

import okhttp3.Request;

public class DefaultPushParamsSupplier implements PushParamsSupplier {
    public final Context context;
    public final boolean pad;

    public DefaultPushParamsSupplier(Context context) {
        this.context = context;
        // Computed once; both methods reuse it to report "androidpad" or "android".
        pad = PadAdaptUtil.isPad(context);
    }

    @Override
    public Request.Builder addHeaders(Request.Builder builder, String url) {
        if (builder == null) {
            return null;
        }
        Map<String, String> header = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        PushInitConfig commonParams = PushServiceManager.getInstance().getInitConfig();
        // The device header joins platform, device token and version with "&". With token "t1" and
        // version "9.1.0" it is "android&t1&9.1.0"; with no token it is "android&9.1.0".
        stringBuilder.append(pad ? "androidpad" : "android");
        stringBuilder.append("&");
        String deviceToken = DeviceTokenUtil.getDeviceToken(XmAppHelper.getApplication());
        if (!TextUtils.isEmpty(deviceToken)) {
            stringBuilder.append(deviceToken);
            stringBuilder.append("&");
        }
        String version = BaseDeviceUtil.getVersion(context);
        if (!TextUtils.isEmpty(version)) {
            stringBuilder.append(version);
        }
        header.put(commonParams.headerKeyPrefix + "&_device", stringBuilder.toString());
        // Cleared so the same builder can assemble the token header.
        stringBuilder.setLength(0);

        UserInfoSupplier uidSupplier = commonParams.userInfoSupplier;
        if (uidSupplier != null) {
            long uid = uidSupplier.getUid();
            String token = uidSupplier.getToken();
            // The token header is "uid&token", for example "1001&abc", and is filled only for a
            // positive uid with a non-empty token. Otherwise the header is still sent, with an
            // empty value.
            if (uid > 0 && !TextUtils.isEmpty(token)) {
                stringBuilder.append(uid);
                stringBuilder.append("&");
                stringBuilder.append(token);
            }
        }

        header.put(commonParams.headerKeyPrefix + "&_token", stringBuilder.toString());

        String utmSource = commonParams.channel;
        if (!TextUtils.isEmpty(utmSource)) {
            header.put("channel", utmSource);
        }

        header.put("impl", context.getPackageName());

        header.put("osversion", String.valueOf(Build.VERSION.SDK_INT));

        // builder.header replaces any existing header of the same name. Each entry is set
        // separately and its failure is caught, so a name or value that OkHttp rejects drops only
        // that one header.
        for (Map.Entry<String, String> entry : header.entrySet()) {
            if (entry != null) {
                try {
                    builder.header(entry.getKey(), entry.getValue());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        return builder;
    }

    @Override
    public Map<String, String> getParams() {
        // uid and token are added only as a pair, under the same rule as the token header.
        Map<String, String> params = new ConcurrentHashMap<>();

        PushInitConfig commonParams = PushServiceManager.getInstance().getInitConfig();
        String utm_source = commonParams.channel;
        if (!TextUtils.isEmpty(utm_source)) {
            params.put("channel", utm_source);
        }
        UserInfoSupplier uidSupplier = commonParams.userInfoSupplier;
        if (uidSupplier != null) {
            long uid = uidSupplier.getUid();
            String token = uidSupplier.getToken();
            if (uid > 0 && !TextUtils.isEmpty(token)) {
                params.put("uid", String.valueOf(uid));
                params.put("token", token);
            }
        }

        params.put("device", pad ? "androidpad" : "android");
        params.put("deviceId", BaseDeviceUtil.getAndroidId(context));
        params.put("version", BaseDeviceUtil.getVersion(context));
        params.put("impl", context.getPackageName());

        return params;
    }
}
