/*
 * Wraps an IDataCallBack and forwards each error or success to it, doing nothing when the wrapped
 * callback is null; the url and tag given at construction are only stored.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import androidx.annotation.Nullable;

public class OkHttpDataCallback<T> implements IDataCallBack<T> {

    private IDataCallBack<T> callback;
    private String url;
    private String tag;

    public OkHttpDataCallback(IDataCallBack<T> callback, String url, String tag){
        this.callback = callback;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null){
            callback.onError(code, message);
        }
    }

    @Override
    public void onSuccess(@Nullable T object) {
        if (callback != null){
            callback.onSuccess(object);
        }
    }
}
