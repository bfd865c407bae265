/*
 * Forwards the trace SDK's tagged log lines to the Logger class: log uses debug level and logError
 * uses error level.
 */
package app.trace.view.util;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * The trace SDK's own log lines.
 */
public class TraceLogger {
    public static void log(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Logger.e(tag, message);
    }
}
