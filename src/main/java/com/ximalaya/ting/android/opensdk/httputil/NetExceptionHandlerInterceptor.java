/*
 * Reports failed requests on two specific device models running Android 6.0 and passes all other
 * requests through unchanged.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetExceptionHandlerInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        if ((Build.MODEL.contains("GN8001") && Build.VERSION.RELEASE.equals("6.0") ||
                (Build.MODEL.contains("M611") && Build.VERSION.RELEASE.equals("6.0")))){
            Request request = chain.request();

            try {
                return chain.proceed(request);
            } catch (Exception e) {
                // Any exception from the chain, runtime ones included, is reported with the URL,
                // the user-agent header, the current time in milliseconds, the model and the
                // exception text. It is then rethrown as an IOException that keeps only the
                // message.
                String url = request.url().toString();
                String header = request.header("user-agent");
                String time = "" + System.currentTimeMillis();
                XDCSEventUtil.sendNormalRequestEvent(url, header, time, "手机型号：" + Build.MODEL + "，异常类型：" + e.toString());
                throw new IOException(e.getMessage());
            }

        } else {
            return chain.proceed(chain.request());
        }
    }
}
