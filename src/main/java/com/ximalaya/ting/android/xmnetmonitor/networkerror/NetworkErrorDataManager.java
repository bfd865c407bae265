/*
 * Process-wide singleton holding network-error monitoring state: the reporter, a file cache of
 * serialized error data, config-driven cache limits and a background upload thread. init must run
 * first; it registers network status tracking and creates the NetFileCache with a callback that
 * re-stamps cached NetDataModel JSON with a time window and reports it. applyConfig then reads the
 * enable flag and limits and starts the upload thread, while release stops the thread and clears
 * the enabled and running flags. init, release and applyConfig are synchronized on the instance,
 * and both lists use copy-on-write storage.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.trace.core.TraceReporter;
import app.trace.core.event.TraceEvent;
import app.filecache.NetFileCache;
import app.netstatus.NetWorkStatusManager;

public class NetworkErrorDataManager {
    public static volatile NetworkErrorDataManager instance = null;
    public List<NetworkErrorModel> errorList = new CopyOnWriteArrayList<>();
    public List<NetworkErrorModel> pendingErrors = new CopyOnWriteArrayList<>();
    public boolean enabled = false;
    public TraceReporter moduleLogger;

    public boolean debugMode = false;
    public Context context;
    public int retryCount = 2;
    public boolean sendingData = false;

    // Uploads cached error data and validates cached entries
    public NetFileCache.NetFileCacheCallback listener = new NetFileCache.NetFileCacheCallback() {
        @Override
        public void upload(String data_str) {
            // Without a reporter, cached data handed to this callback is dropped.
            if (moduleLogger != null) {
                try {
                    Gson gson = new Gson();
                    NetDataModel data = gson.fromJson(data_str, NetDataModel.class);
                    // startTime is reset to zero right after being copied, so each stored start
                    // value is used by one upload only.
                    data.timeStart = startTime;
                    data.timeEnd = System.currentTimeMillis();
                    startTime = 0;
                    String dataStr = gson.toJson(data);
                    UploadModel uploadModel = new UploadModel(dataStr);
                    moduleLogger.report(MODULE_NAME, "apm", MODULE_NAME, uploadModel);
                    // In debug mode the uploaded list is compared with pendingErrors and a match
                    // is logged to the SD card; pendingErrors is cleared whether or not they
                    // match.
                    if (debugMode) {
                        if (isDataEqual(data.net_error_data, pendingErrors)) {
                            Logger.logToSd("neterrorcache  upload data  data data equal");
                        }
                        pendingErrors.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean checkData(String data_str) {
            try {
                Gson gson = new Gson();
                gson.fromJson(data_str, NetDataModel.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    private static final String MODULE_NAME = "networkerror";
    private static final String DIR_NAME = "neterrorcache";
    public NetFileCache cacheStore;
    /**
     * Upper limit on cached entries; applyConfig replaces it only with a configured value above
     * 10, e.g. "50" sets 50 while "8" keeps 100.
     */
    public int maxCacheCount = 100;
    /**
     * Cache period in milliseconds, default 60000.
     */
    public int cacheTime = 60 * 1000;
    public boolean running;

    public HandlerThread uploadThread;
    public Handler uploadHandler;
    public long startTime;
    /**
     * Read from the monotonic clock when the singleton is constructed.
     */
    public long elapsedStart = SystemClock.elapsedRealtime();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one instance is created when threads race.
     */
    public static NetworkErrorDataManager getInstance() {
        if (instance == null) {
            synchronized (NetworkErrorDataManager.class) {
                if (instance == null) {
                    instance = new NetworkErrorDataManager();
                }
            }
        }
        return instance;
    }

    public boolean initialized;

    /**
     * Sizes must match, and each src model must find a dest model with equal domain, service,
     * success and error counts and an equal-sized error-type list in which every entry has a src
     * entry with the same num and error text. Matches are not removed, so duplicates can pair with
     * the same counterpart. The first mismatch is logged and returns false.
     */
    public final boolean isDataEqual(List<NetworkErrorModel> src, List<NetworkErrorModel> dest) {
        if (src.size() != dest.size()) {
            Logger.logToSd("neterrorcache data not equal : list size not equal");
            return false;
        }
        for (NetworkErrorModel model : src) {
            boolean isEqual = false;
            for (NetworkErrorModel destModel : dest) {
                if (destModel.domain.equals(model.domain)
                        && destModel.service.equals(model.service)
                        && destModel.successNum == model.successNum
                        && destModel.errorNum == model.errorNum
                        && (destModel.errorTypes.size() == model.errorTypes.size())) {
                    for (NetworkErrorModel.ErrorType type : destModel.errorTypes) {
                        boolean isErrorTypeEqual = false;
                        Iterator<NetworkErrorModel.ErrorType> typeIterator = model.errorTypes.iterator();
                        while (typeIterator.hasNext()) {
                            NetworkErrorModel.ErrorType errorType = typeIterator.next();
                            if (errorType.num == type.num
                                    && errorType.error.equals(type.error)) {
                                isErrorTypeEqual = true;
                                break;
                            }
                        }
                        if (!isErrorTypeEqual) {
                            Logger.logToSd("neterrorcache data not equal " + type.toString());
                            return false;
                        }
                    }
                    isEqual = true;
                    break;
                }
            }
            if (!isEqual) {
                Logger.logToSd("neterrorcache data not equal " + model.toString());
                return false;
            }
        }
        return true;
    }

    public synchronized void init(Context context, TraceReporter moduleLogger, boolean debug) {
        // Calls after the first are ignored, so the first caller's context, reporter and debug
        // flag stay in place.
        if (initialized) return;
        NetWorkStatusManager.getInstance().register(context);
        this.moduleLogger = moduleLogger;
        debugMode = debug;
        this.context = context;
        cacheStore = new NetFileCache(context, DIR_NAME, listener);
        initialized = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public synchronized void release() {
        // Does nothing before init; initialized is not cleared, so a later applyConfig can start a
        // new thread without calling init again.
        if (initialized) {
            enabled = false;
            if (uploadThread != null) {
                uploadThread.quit();
                uploadThread = null;
                uploadHandler = null;
            }
            running = false;
        }
    }

    public synchronized void applyConfig(ModuleConfig config) {
        // A null config leaves every setting and the thread state unchanged.
        if (!initialized || config == null) {
            return;
        }
        enabled = config.isEnable();
        Map<String, List<String>> customSettings = config.getCustomSettings();
        if (customSettings != null && customSettings.size() > 0) {
            try {
                List<String> cacheCount = customSettings.get("cacheCount");
                if (cacheCount != null && cacheCount.size() > 0) {
                    String count = cacheCount.get(0);
                    if (!TextUtils.isEmpty(count)) {
                        // Integer.valueOf throws on non-numeric text, and the catch then skips the
                        // rest of the block, so a bad cacheCount also leaves cacheTime unchanged.
                        int countValue = Integer.valueOf(count);
                        if (countValue > 10) // 保底
                            maxCacheCount = countValue;
                    }
                }
                List<String> cacheTime = customSettings.get("cacheTime");
                if (cacheTime != null && cacheTime.size() > 0) {
                    String time = cacheTime.get(0);
                    if (!TextUtils.isEmpty(time)) {
                        int timeValue = Integer.valueOf(time);
                        // e.g. "30000" sets a 30 second period, while "15000" keeps the current
                        // value.
                        if (timeValue > 20 * 1000)
                            this.cacheTime = timeValue;
                    }
                }
                Logger.i("NetworkErrorDataManager", "set from configure , cacheCount = " + maxCacheCount + "cacheTime = " + this.cacheTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A live thread is reused, so repeated applyConfig calls start no extra threads; after
        // release quits it, a new one is created here.
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new HandlerThread("net_error_upload");
            uploadThread.start();
            uploadHandler = new Handler(uploadThread.getLooper());
        }
        running = true;
    }

    /**
     * Trace event carrying an already serialized JSON string, returned unchanged by serialize and
     * marked for full sampling.
     */
    public static class UploadModel extends TraceEvent {
        private String dataStr;

        public UploadModel(String data) {
            dataStr = data;
        }

        @Override
        public String serialize() {
            return dataStr;
        }

        @Override
        public boolean fullSampling() {
            return true;
        }
    }

}
