/*
 * OkHttp interceptor that makes the Host header match the URL host for hosts AbTestSdk reports as
 * neither IP literals nor whitelisted. It strips the WEB_VIEW_DNS_PROXY marker header before the
 * request goes out. For marked requests, it turns 300 to 303 responses into 200 and records the
 * original code in XmSonicRemoteCode.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import java.io.IOException;

import app.netsdk.AbTestSdk;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器
 */
public class XNetWorkInterceptor implements Interceptor {
    public static final String WEB_VIEW_DNS_PROXY = "WEB_VIEW_DNS_PROXY";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        String host = original.url().host();
        if(!AbTestSdk.isIpHost(host) && !AbTestSdk.isWhitelistedHost(host)){
            // 请求头中的Host与url的host不一致时,以url的host为准
            String raw = original.header("Host");
            // The comparison ignores case, and an absent or empty Host header is left untouched.
            if (!TextUtils.isEmpty(raw) && !host.equalsIgnoreCase(raw)) {
                Request.Builder builder1 = original.newBuilder();
                builder1.header("Host", host);
                original = builder1.build();
            }
        }

        boolean isWebViewIntercept = false;
        // Only the exact value "yes" marks the request; the marker is removed so it never reaches
        // the server.
        if (!TextUtils.isEmpty(original.header(WEB_VIEW_DNS_PROXY))
                && "yes".equals(original.header(WEB_VIEW_DNS_PROXY))) {
            isWebViewIntercept = true;
            Request.Builder builder1 = original.newBuilder();
            builder1.removeHeader(WEB_VIEW_DNS_PROXY);
            original = builder1.build();
        }

        Response response = chain.proceed(original);

        if (response.code() != 200 && isWebViewIntercept) { // 重定向时返回200,原状态码放在XmSonicRemoteCode头里
            // Other non-200 codes, such as 304 or 404, pass through unchanged; newBuilder keeps
            // the original headers, Location included.
            if (response.code() == 300 || response.code() == 301 || response.code() == 302 || response.code() == 303) {
                Response.Builder builder = response.newBuilder();
                builder.addHeader("XmSonicRemoteCode", String.valueOf(response.code()));
                builder.code(200); // 强制设置为200
                response = builder.build();
            }
        }
        return response;
    }
}
