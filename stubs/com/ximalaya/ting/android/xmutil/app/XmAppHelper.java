// Stand-in for the maker's xmutil application helper (com.ximalaya.ting.android.xmutil.app.XmAppHelper):
// keeps the Application, runs code on the UI thread, and reports foreground/background from activity counts.
package com.ximalaya.ting.android.xmutil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmAppHelper {
    private static Application sApplication;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<IOnAppStatusChangedListener> sListeners = new CopyOnWriteArrayList<>();
    private static int sStarted;

    public static synchronized void init(Application application) {
        if (sApplication != null || application == null) return;
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (sStarted++ == 0) {
                    for (IOnAppStatusChangedListener l : sListeners) l.onForeground(activity.getIntent());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--sStarted == 0) {
                    for (IOnAppStatusChangedListener l : sListeners) l.onBackground(activity.getIntent());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void registerAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void unregisterAppStatusChangedListener(IOnAppStatusChangedListener listener) {
        sListeners.remove(listener);
    }
}
