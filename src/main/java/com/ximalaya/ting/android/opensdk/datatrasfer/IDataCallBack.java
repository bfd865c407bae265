/*
 * Defines a generic callback: onSuccess receives the parsed T, and onError receives a numeric code
 * and text.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Result of an SDK request: the parsed object, or a code and message.
 */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
