/*
 * Keeps a static pending flag that is raised when an intent starts and cleared 300 ms after it
 * ends, unless another start arrives first. onIntentStart raises the flag and cancels any queued
 * clear; onIntentEnd, only while the flag is up, queues the clear on a main-thread Handler created
 * on first use. traceView hands non-empty ids with non-null views on to EventStore.
 */
package app.trace.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import k.d0.d.a.a0.page.EventStore;

public class TraceUtils {

    public static boolean pending = false;
    public static Handler handler = null;
    public static Map<String, ?> cache = new ConcurrentHashMap<>();

    public static Gson gson = new GsonBuilder().create();

    public static boolean setPending(boolean pending) {
        TraceUtils.pending = pending;
        return pending;
    }

    public static void onIntentStart(Intent intent) {
        setPending(true);
        // Removing message 1 stops a clear queued by an earlier onIntentEnd from dropping the flag
        // this start has just raised.
        if (null != handler) handler.removeMessages(1);
    }

    public static void onIntentEnd(Intent intent) {
        if (!pending) return;
        if (null == handler) handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1)
                    setPending(false);
            }
        };
        // The delay is in milliseconds, so 5 * 60 gives 300 ms; an onIntentStart inside that
        // window removes the message and pending stays true.
        handler.sendEmptyMessageDelayed(1, 5 * 60);
    }

    public static Map<String, Map<String, Boolean>> exposureMap = new ConcurrentHashMap<>();
    public static Map<String, Map<String, Boolean>> clickMap = new ConcurrentHashMap<>();
    public static int maxSize = 100;

    public static void traceView(String viewId, View view) {
        if (TextUtils.isEmpty(viewId) || view == null) {
            return;
        }
        EventStore.getInstance().onTraceView();
    }

    public static Field viewIdField = null;
}
