// Stand-in for the RTC SDK's handler manager: runs a task on the main thread.
package org.jaltavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HandlerManager instance() { return INSTANCE; }

    public void runTaskOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run(); else mainHandler.post(task);
    }
}
