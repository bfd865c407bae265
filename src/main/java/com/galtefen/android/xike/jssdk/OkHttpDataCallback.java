/*
 * Wraps an IDataCallBack together with a url and a tag and forwards onError and onSuccess to it
 * unchanged. A null wrapped callback turns both calls into no-ops, so callers may pass null.
 */
package com.galtefen.android.xike.jssdk;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class OkHttpDataCallback<T> implements IDataCallBack<T> {

    private final IDataCallBack<T> callback;
    private final String url;
    private final String tag;

    public OkHttpDataCallback(IDataCallBack<T> callback, String url, String tag) {
        this.callback = callback;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void onError(int i, String s) {
        if(callback != null) {
            callback.onError(i, s);
        }
    }

    @Override
    public void onSuccess(@Nullable T t) {
        // A null result is forwarded as it is, matching the Nullable parameter.
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

}
