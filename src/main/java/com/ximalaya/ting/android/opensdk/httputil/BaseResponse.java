/*
 * Wraps one Response and caches its body text, because ResponseBody.string() consumes and closes
 * the stream, so the body cannot be read twice.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads an OkHttp response: its status code and its body as a string (read once, then closed).
 */
public class BaseResponse {
    private final Response response;
    private String bodyString;

    public BaseResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    public String getResponseBodyToString() throws IOException {
        if (bodyString == null) {
            ResponseBody body = response.body();
            // A missing body reads as an empty string, not null.
            bodyString = body == null ? "" : body.string();
        }
        return bodyString;
    }
}
