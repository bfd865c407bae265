/*
 * Static helpers for the uploader: a cached check of the build's debuggable flag, a check for an
 * active connected network, Gson serialization, and string-to-bytes encoding with a fallback
 * charset.
 */
package app.logupload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Helpers of the log uploader: debug build check, network check and the encodings of the upload
 * body.
 */
public class UploadUtil {
    /**
     * Null until the first isDebug call; volatile so the cached answer is visible to all threads.
     */
    private static volatile Boolean debug;

    public static void init(Context context) {
        // Computes and caches the debug flag early, so later calls can pass any context.
        isDebug(context);
    }

    /** True for a debuggable build; the answer is kept after the first call. */
    public static boolean isDebug(Context context) {
        // A first call with a null context stores false, and every later call keeps returning it.
        if (debug == null) {
            debug = context != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debug;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Without the connectivity service the network counts as unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String toJson(Object object) {
        // A new Gson is made on each call; null gives null instead of the JSON text "null".
        return object == null ? null : new Gson().toJson(object);
    }

    public static byte[] encode(String text, String charset) {
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform's default charset rather than
            // failing.
            return text.getBytes();
        }
    }
}
