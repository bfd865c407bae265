/*
 * Wires flow monitoring to a file cache and a reporter. init must run first: it stores the
 * callback and application context, creates a NetFileCache whose callbacks parse cached strings as
 * FlowUploadData JSON and report them, registers NetWorkStatusManager, and sets initialized. start
 * reads an optional urlMergeNum setting, makes sure a flow_upload HandlerThread is running, and
 * starts TrafficMonitor (main process only) and FlowCollector. release reverses start and leaves
 * the init state in place. All three entry points are synchronized.
 */
package flow.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.filecache.NetFileCache;
import app.netstatus.NetWorkStatusManager;
import app.trace.core.TraceReporter;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.FlowUploadData;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.List;
import java.util.Map;

/**
 * 上报管理器
 */
public class FlowUploadManager {

    public Context appContext;
    public boolean flowEnabled;
    public TraceReporter uploadCallback;
    public NetFileCache flowCache;
    public long initTime;
    public Handler uploadHandler;
    public volatile boolean initialized = false;
    public HandlerThread uploadThread;
    public boolean started = false;
    /**
     * Static counters shared by every instance; the cache upload callback zeroes both each time it
     * handles a cached string.
     */
    public static long pendingRxBytes;
    public static long pendingTxBytes;
    public long createdAt = System.currentTimeMillis();
    /**
     * Last value parsed from the urlMergeNum setting; FlowCollector gets a copy but drops values
     * below 1.
     */
    public int urlMergeNum = 1;

    public static FlowUploadManager getInstance() {
        return UploadManagerHolder.getInstance();
    }

    public static class UploadManagerHolder {
        public static FlowUploadManager instance = new FlowUploadManager();

        public static FlowUploadManager getInstance() {
            return instance;
        }
    }

    public FlowUploadManager() {

    }

    /**
     * Both callbacks parse the cached string with Gson into FlowUploadData. checkData reports only
     * whether parsing succeeded, and upload forwards the parsed object.
     */
    public NetFileCache.NetFileCacheCallback flowCacheListener = new NetFileCache.NetFileCacheCallback() {
        @Override
        public void upload(String data) {
            try {
                pendingRxBytes = 0;
                pendingTxBytes = 0;
                // The counters are zeroed before parsing, so they are reset even when the string
                // fails to parse. A parse error is caught and printed, and a null uploadCallback
                // drops the data without reporting.
                FlowUploadData resultNetErr = new Gson().fromJson(data, FlowUploadData.class);
                if (uploadCallback != null) {
                    uploadCallback.report("flow", "apm", "flow", resultNetErr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean checkData(String data) {
            try {
                // The parsed result is discarded; any string Gson can map onto FlowUploadData
                // without throwing passes.
                FlowUploadData resultNetErr = new Gson().fromJson(data, FlowUploadData.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public synchronized void init(Context context, ModuleConfig moduleConfig, boolean enableFlow, TraceReporter callback) {
        if (context == null) {
            return;
        }
        if (initialized) {
            return;
        }
        uploadCallback = callback;
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held by this shared object.
        this.appContext = context.getApplicationContext();
        this.flowEnabled = enableFlow;
        initTime = System.currentTimeMillis();

        // The cache is created once per process lifetime of this instance and is the only path to
        // uploadCallback shown here.
        flowCache = new NetFileCache(appContext, "flowdatacache", flowCacheListener);

        this.flowEnabled = enableFlow;

        NetWorkStatusManager.getInstance().register(context);

        // Set last, so start proceeds only after the cache and the network registration exist.
        initialized = true;
    }

    /**
     * Stops the collectors and the upload thread but leaves initialized true, so start can
     * restart without another init.
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public synchronized void release() {
        // appContext is only set by init, so this check and the next both turn away a call made
        // before init.
        if (appContext == null) {
            return;
        }
        if (!initialized) {
            return;
        }
        // start only starts TrafficMonitor in the main process, so it is only stopped there too.
        if (ProcessUtil.isMainProcess(appContext)) {
            TrafficMonitor.getInstance().stop();
        }
        FlowCollector.getInstance().stop();

        if (uploadThread != null) {
            // Quitting ends the looper. Nulling the thread and handler makes the next start build
            // a fresh pair.
            uploadThread.quit();
            uploadThread = null;
            uploadHandler = null;
        }
        started = false;

    }

    /**
     * Returns without starting anything before init or with a null config. The first string under
     * urlMergeNum is parsed: ["5"] sets 5 here and in FlowCollector; ["0"] sets 0 here while
     * FlowCollector keeps its old value; ["abc"] throws inside Integer.valueOf, leaving both
     * unchanged, and the catch lets startup continue.
     */
    public synchronized void start(ModuleConfig moduleConfig) {
        if (!initialized) {
            return;
        }
        if (moduleConfig == null) {
            return;
        }
        try {
            Map<String, List<String>> settings = moduleConfig.getCustomSettings();
            if (settings != null && settings.size() > 0) {
                List<String> circleIntervalList = settings.get("urlMergeNum");
                if (circleIntervalList != null && circleIntervalList.size() > 0) {
                    String str = circleIntervalList.get(0);
                    if (!TextUtils.isEmpty(str)) {
                        urlMergeNum = Integer.valueOf(str);
                        FlowCollector.getInstance().setUrlMergeNum(urlMergeNum);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A live thread is reused, so repeated start calls never create a second one.
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new HandlerThread("flow_upload");
            uploadThread.start();
            uploadHandler = new Handler(uploadThread.getLooper());
        }
        // Other processes collect per-URL data only, without whole-app traffic counting.
        if (ProcessUtil.isMainProcess(appContext)) {
            TrafficMonitor.getInstance().start(appContext);
        }
        FlowCollector.getInstance().start(appContext);

        started = true;

    }

}
