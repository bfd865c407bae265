/*
 * Moves callback invocations onto the Handler given at construction, so onSuccess and onError run
 * on that handler's looper thread rather than on the thread that produced the result. Each result
 * is wrapped in a Runnable and nothing else is done with it.
 */
package com.galtefen.android.xike.jssdk;

import android.os.Handler;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import okhttp3.Headers;

/**
 * Hands request results to their callbacks on the handler's thread (the main looper for
 * CommonRequestM). A null callback drops the result.
 */
public class ExecutorDeliveryM {
    private final Handler handler;

    public ExecutorDeliveryM(Handler handler) {
        this.handler = handler;
    }

    public <T> void postSuccess(final IDataCallBack<T> callBack, final T result, final Headers headers) {
        // Checked before posting, so no Runnable is queued at all for a dropped result.
        if (callBack == null) {
            return;
        }
        // The callback runs later, when the handler's looper reaches it; the result object itself
        // is captured, so changes made to it before then are seen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * The parameter order differs from postSuccess: code and message come first, and the callback
     * comes last.
     */
    public <T> void postError(final int code, final String message, final IDataCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message);
            }
        });
    }
}
