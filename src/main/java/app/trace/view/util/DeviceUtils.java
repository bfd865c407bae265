/*
 * Small static helpers of the trace SDK: checks of device and app state that answer false for a
 * null context, page naming, and formatting and logging of error text through TraceLogger.
 */
package app.trace.view.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device checks of the trace SDK (debuggable, network, lock screen) and its error logging.
 */
public class DeviceUtils {

    /** The view an auto-tracked event was captured on, as the event matcher saw it. */
    public static class PageContext {
        /**
         * Plain fields filled by whoever captures the event; nothing here checks them.
         */
        public String viewId;
        public String realViewId;
        public int matchType;
    }

    /** The page name of a fragment: its class name. */
    public static String getPageName(androidx.fragment.app.Fragment fragment) {
        // The fully qualified class name, so two fragments of one class share a page name; null
        // for a null fragment.
        return fragment == null ? null : fragment.getClass().getName();
    }

    public static void logException(Throwable e) {
        if (e != null) {
            // Only the exception's toString, its type and message, is logged, without the stack
            // trace.
            TraceLogger.logError("XMTraceApi", e.toString());
        }
    }

    public static boolean isDebuggable(Context context) {
        // Reads the FLAG_DEBUGGABLE bit of the installed app's flags.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // True only when an active network is connected, which does not prove the internet is
        // reachable; reading it needs the network-state permission.
        return info != null && info.isConnected();
    }

    public static boolean isLockScreen(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** The message on one line, at most 200 characters. */
    public static String formatMessage(String message) {
        if (message == null) {
            return "";
        }
        String one = message.replace('\n', ' ');
        // Only line feeds are replaced, not carriage returns; for example, a 250-character message
        // keeps its first 200 characters.
        return one.length() > 200 ? one.substring(0, 200) : one;
    }

    /** The trace switch of the debug menu: when on, events with a guard payload are rejected. */
    public static boolean readTraceSwitch(Context context) {
        // Same preferences file as TraceConfig's switches.
        return context != null && context.getApplicationContext()
                .getSharedPreferences("trace_config", Context.MODE_PRIVATE).getBoolean("trace_switch", false);
    }
}
