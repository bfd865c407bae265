/*
 * One shared cached pool reuses idle threads and adds new ones on demand. All threads are named
 * hybrid-pool and are daemons, so they do not keep the JVM from exiting; null tasks are ignored.
 */
package com.ximalaya.ting.android.hybridview.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the hybrid module.
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hybrid-pool");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
