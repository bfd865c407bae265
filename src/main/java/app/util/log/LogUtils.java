/*
 * log2 writes the string through OkHttp's Platform logger, passing level 4 and no throwable.
 */
package app.util.log;

import okhttp3.internal.platform.Platform;

public final class LogUtils {
    public static void log2(String str) {
        Platform.get().log(str, 4, null);
    }
}
