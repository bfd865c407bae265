/*
 * Creates single-thread executors whose worker thread carries the given name.
 */
package com.galtefen.android.xike.jssdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Executors whose threads carry a readable name. */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    /**
     * Each call creates a new executor; a replacement thread, made if the worker dies, gets the
     * same name.
     */
    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                // A daemon worker does not keep the JVM from exiting, and any tasks still queued
                // at that point are not run.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
