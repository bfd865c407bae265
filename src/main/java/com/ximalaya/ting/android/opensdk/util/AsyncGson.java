/*
 * Gson decoding of a JSON string into a given class on the MyAsyncTask pool. The outcome reaches
 * the IResult callback on that pool thread, not on the caller's thread.
 */
package com.ximalaya.ting.android.opensdk.util;

import com.google.gson.Gson;

/** Parses JSON off the calling thread and hands the result (or the failure) to a callback. */
public class AsyncGson<T> {
    /**
     * One Gson shared by all instances; Gson is thread-safe, so concurrent pool tasks may use it.
     */
    private static final Gson GSON = new Gson();

    public interface IResult<T> {
        void postResult(T result);

        void postException(Exception e);
    }

    public void fromJson(final String json, final Class<T> type, final IResult<T> result) {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = GSON.fromJson(json, type);
                } catch (Exception e) {
                    if (result != null) {
                        result.postException(e);
                    }
                    return;
                }
                if (result != null) {
                    result.postResult(value);
                }
            }
        });
    }
}
