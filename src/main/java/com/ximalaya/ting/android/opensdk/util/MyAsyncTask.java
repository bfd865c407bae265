/*
 * AsyncTask base and static runner sharing one cached pool of daemon threads.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncTask on the SDK's own pool; {@link #execute(Runnable)} runs plain background work there.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * A cached pool creates threads on demand without a limit and reuses idle ones; daemon threads
     * do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "MyAsyncTask");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable runnable) {
        // A null runnable is ignored, since the executor would throw on it.
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> myexec(Params... params) {
        return executeOnExecutor(EXECUTOR, params);
    }
}
