/*
 * Defines the callback for BaseCall.doAsync; whoever receives onResponse must close the response.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import okhttp3.Response;

/**
 * Result of an asynchronous BaseCall: the response, or a failure code and message.
 */
public interface IHttpCallBack {
    void onResponse(Response response);

    void onFailure(int code, String message);
}
