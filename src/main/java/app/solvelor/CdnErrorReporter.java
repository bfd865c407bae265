/*
 * Singleton that holds CDN error configuration and owns a background HandlerThread for posting
 * work. init stores the uploader and debug flag once. updateConfig is accepted only after init; it
 * applies the enable flag and submit interval and starts the thread. stop quits the thread and
 * clears the enabled and started flags, so a later updateConfig starts the thread again. All three
 * methods are synchronized on the instance.
 */
package app.solvelor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.cdnerror.CdnErrorModel;

import java.util.HashMap;
import java.util.Map;

import app.trace.core.TraceReporter;

public class CdnErrorReporter {

    private Map<String, CdnErrorModel> errorModels;
    private Map<String, Map<String, CdnErrorModel>> errorModelsByHost;

    private boolean initialized;

    private TraceReporter uploader;
    private boolean debug;

    private boolean started;
    private boolean enabled;
    private long submitInterval;

    private long startTime;
    private long createTime;

    private HandlerThread thread;
    private Handler handler;

    private static volatile CdnErrorReporter instance;

    private CdnErrorReporter() {
        errorModels = new HashMap<>();
        errorModelsByHost = new HashMap<>();
        initialized = false;
        started = false;
        // Default of one minute. Any interval applied through updateConfig is at least ten
        // minutes, so the first config always differs from this value.
        submitInterval = 60 * 1000;
        startTime = SystemClock.elapsedRealtime();
        createTime = System.currentTimeMillis();
    }

    public static CdnErrorReporter getInstance() {
        if (instance == null) {
            synchronized (CdnErrorReporter.class) {
                if (instance == null) {
                    instance = new CdnErrorReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context, TraceReporter uploader, boolean debug) {
        if (!initialized) {
            this.uploader = uploader;
            this.debug = debug;
            initialized = true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public synchronized void stop() {
        if (initialized) {
            if (thread != null) {
                thread.quit();
                thread = null;
                handler = null;
            }
            enabled = false;
            started = false;
        }
    }

    public synchronized void updateConfig(ModuleConfig moduleConfig) {
        if (!initialized || moduleConfig == null) {
            return;
        }
        enabled = moduleConfig.isEnable();
        long submitInterval = moduleConfig.getSubmitInterval();
        // Values under 600 000 ms are raised to that floor: a configured 60 000 becomes 600 000,
        // while 900 000 is kept.
        submitInterval = submitInterval < 10 * 60 * 1000 ? 10 * 60 * 1000 : submitInterval;
        // Once started, a config with the same interval changes only enabled and leaves the
        // running thread alone.
        if (started && submitInterval == this.submitInterval) {
            // ignore
            return;
        }
        this.submitInterval = submitInterval;
        // A thread that died or was quit is replaced, since a quit looper cannot accept new posts.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("post-cdn-error");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        started = true;
    }
}
