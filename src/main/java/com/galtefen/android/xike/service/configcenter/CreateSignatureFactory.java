/*
 * Supplies request-signing inputs through the SignatureProvider interface. createSignature hands
 * the parameter map to EncryptUtil. The other methods build the common signed parameters, the
 * default headers and the default request params. getCommonSignatureElement builds a new map on
 * every call from device, account, client version, channel and device token, so a change in login
 * state shows up on the next request.
 */
package com.galtefen.android.xike.service.configcenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talreto.common.android.lib.network.QHttpClient;
import com.galtefen.android.account.Account;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

import app.sign.SignatureProvider;
import app.account.AccountManager;
import app.config3.TraceManager;
import app.config.sdk.TraceConfig;

public class CreateSignatureFactory implements SignatureProvider {

    public final Context context;

    public CreateSignatureFactory(Context context) {
        this.context = context;
    }

    @Override
    public String createSignature(Map<String, String> paramMap) {
        return EncryptUtil.h(context).g(context, paramMap);
    }

    /**
     * 生成签名的公共参数
     */
    @Override
    @NonNull
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("device", "android");
        TraceConfig traceConfig = TraceManager.getInstance(context).getTraceClient();
        AccountManager am = AccountManager.INSTANCE;
        Account account = am.getCurrentAccount();
        // uid stays 0 when there is no current account, but it is only put in the map when
        // isLoggedIn is true.
        long uid = 0L;
        if (account != null) {
            uid = account.getId();
        }

        boolean isLogin = am.isLoggedIn();
        if (isLogin) {
            mapData.put("uid", uid + "");
            // A logged-in account with no basic info still gets a uid but no token key.
            if (account != null && account.getBasicInfo() != null) {
                String token = account.getBasicInfo().getToken();
                mapData.put("token", token);
            }
        }
        // If reading the version fails, the error is printed and the key is left out; the rest of
        // the map is still built.
        try {
            String ver = traceConfig.getClientInfo().getVersion();
            mapData.put("version", ver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapData.put("channel", traceConfig.getClientInfo().getChannel());
        // With a null context the map is returned without the deviceId and impl keys.
        if (context == null) return mapData;
        mapData.put("deviceId", DeviceTokenUtil.getDeviceToken(context));
        mapData.put("impl", context.getPackageName());
        return mapData;
    }

    @Override
    @NonNull
    public Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        // If getCookie throws, no header is added. If getUserAgent throws, Cookie and Accept are
        // kept. The map is returned either way.
        try {
            headers.put("Cookie", QHttpClient.INSTANCE.getCookie());
            headers.put("Accept", "*/*");
            headers.put("user-agent", QHttpClient.INSTANCE.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    @Override
    @NonNull
    public Map<String, String> getRequestParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", "YOUR_APP_ID");
        return headers;
    }
}
