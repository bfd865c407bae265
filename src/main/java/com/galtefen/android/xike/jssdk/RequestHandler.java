/*
 * Callback pair that reports either a request's body of type T or its failure code and message.
 */
package com.galtefen.android.xike.jssdk;

import okhttp3.Request;

public interface RequestHandler<T> {
    void success(Request request, T t);

    void error(Request request, int code, String msg);
}
