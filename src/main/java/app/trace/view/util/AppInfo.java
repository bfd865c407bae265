/*
 * Gives the trace SDK app facts read from the package manager, plus one background worker.
 * getCurrentContext prefers the SDK's context and falls back to the application, and getAppVersion
 * reads through it. runAsync queues work on the single worker.
 */
package app.trace.view.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.trace.view.TraceApi;

/**
 * App facts the trace SDK reads (install time, version, current context) and its worker thread.
 */
public class AppInfo {
    /**
     * One daemon thread runs queued tasks one at a time in submit order, so the SDK's network
     * calls never overlap, and it does not keep the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "xm_trace_worker");
        t.setDaemon(true);
        return t;
    });

    /** The trace SDK's context, else the application. */
    public static Context getCurrentContext() {
        Context context = TraceApi.getInstance().getContext();
        return context != null ? context : XmAppHelper.getApplication();
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            // Toast.makeText needs a thread with a Looper, so this belongs on the main thread.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void runAsync(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /** First install time in ms as text; "" when unknown. */
    public static String getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? String.valueOf(info.firstInstallTime) : "";
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo(getCurrentContext());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** URL-decodes text (UTF-8); the text as is when it cannot be decoded. */
    public static String decode(String text) {
        try {
            // A '+' becomes a space, so "a%20b+c" gives "a b c"; a bad escape such as "%zz"
            // throws, and the text comes back unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Any failure, such as an unknown package name, gives null, and callers then return
            // "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
