/*
 * Typed result on success, or an int code and a message on failure.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Result of an asynchronous JS-SDK service request.
 */
public interface IJsSdkCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
