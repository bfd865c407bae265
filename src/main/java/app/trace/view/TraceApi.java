/*
 * Collects analytics events for an Android app, matches them against a downloaded tracking config
 * and hands the results to a configured callback, all through one process-wide instance. Callers
 * build explicit events with EventBuilder or pass raw Event objects. Both become Messages on
 * EventHandler, whose Looper runs on a dedicated HandlerThread, so config swaps, event matching
 * and cache work run in posting order there. Raw events are held in a bounded cache until a config
 * model and the configReady flag are both set; processEvent then turns them into UploadEvents, and
 * sendUploadEvent serialises each one and routes it as an immediate or batched upload. init sets
 * the context, config and lifecycle listeners, and start requests remote config versions, whose
 * replies arrive as messages that can download and install a newer model.
 */
package app.trace.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;
import com.ximalaya.ting.android.xmtrace.model.ConfigModel;
import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmtrace.view.TraceSettingDialog;
import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;
import com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicIntegerArray;

import app.time.TimeUtil;
import k.d0.d.a.a0.trace.TraceDatabase;
import k.d0.d.a.a0.guard.Empty;
import k.d0.d.a.a0.guard.TraceSwitch;
import trace.page.EventFilter;
import trace.page.PageTracker;
import k.d0.d.a.a0.page.EventSender;
import k.d0.d.a.a0.page.EventStore;
import app.trace.view.util.AppInfo;
import app.trace.view.util.DeviceUtils;
import app.trace.view.util.HttpUploader;
import app.trace.view.util.PageTraceRecorder;
import app.trace.view.util.TraceLogger;
import app.trace.view.util.TraceParser;

public class TraceApi {
    /**
     * Captured once when the class is initialised and passed into every UploadEvent, so all events
     * of one process carry the same start time.
     */
    public static long startTime = TimeUtil.now();
    // 标记是否开启了
    public boolean forceEnabled = false;
    /**
     * Cleared when the store fails to open or the config says not to upload; isReady combines it
     * with the config state, and EventBuilder.dispatch drops events while isReady is false.
     */
    public boolean ready = true;
    // 配置加载完成
    public boolean configReady = false;
    /**
     * Slot 0 counts finished local config loads (loadConfigAsync adds 1 per load) and checkVersion
     * treats a count of exactly 1 with a null model as needing a download; slot 1 is set to 2 when
     * a native version entry arrives from the server.
     */
    public AtomicIntegerArray loadState = new AtomicIntegerArray(2);
    public PageTraceRecorder pageTracker;

    /**
     * Holder idiom: the instance is created when the holder class is first initialised, and the
     * JVM makes that initialisation happen once. Because the constructor starts the event thread,
     * the first getInstance call also starts that thread.
     */
    public static class TraceApiHolder {
        public static TraceApi instance = new TraceApi();
    }

    public static TraceApi getInstance() {
        return TraceApiHolder.instance;
    }

    public ReportListener reportListener;
    public DebugListener debugListener;
    public UploadListener uploadListener;
    public boolean paused = false;
    public final Object lock = new Object();
    /**
     * Created lazily by ensureExecutor under lock and used only for debug uploads from
     * uploadAsync.
     */
    public ThreadPoolExecutor uploadExecutor;

    public AtomicBoolean initialized = new AtomicBoolean(false);
    public boolean coldBoot = true;
    public Context context;
    public boolean traceEnabled = true;
    public boolean pageEventEnabled = true;
    public Handler handler;
    public EventHandler eventHandler;
    /**
     * Start of the 10-second throttle window used by warnIfConfigStale.
     */
    public long lastCheckTime = System.currentTimeMillis();
    /**
     * Set from the app's debuggable flag in init; it is passed to PageTraceRecorder and returned
     * by isConfigCheckPending, which decides whether warnIfConfigStale shows its toast.
     */
    public boolean newVersion = false;
    /**
     * Kept in step with the config's session id by init: an empty session id in the config is
     * replaced by this value, otherwise this field takes the config's value.
     */
    public String appId;
    /**
     * Holds "background" or "lockScreen" after the app goes to the background (chosen by whether
     * the screen is on) and is reset to null on the next foreground.
     */
    public String externalPage = null;
    /**
     * pageview builds append an entry stamped with elapsedRealtime, and pageExit builds remove the
     * newest entry, so exits pair with views in last-in, first-out order.
     */
    public LinkedList<PageInfo2> pageStack = new LinkedList<>();
    public boolean scrollEnabled = true;
    public boolean dialogEnabled = true;
    public long seqId = -1L;

    public TraceConfig traceConfig;

    /**
     * A null context is ignored. Otherwise the bundle manager is initialised, and cached configs
     * are cleared only when a config has already been set by init.
     */
    public void attachContext(Context context) {
        if (context == null) {
            return;
        }
        BundleManager.getInstance().init(context);
        if (traceConfig != null) {
            traceConfig.clearCachedConfigs(context);
        }
    }

    public volatile boolean started = false;

    /**
     * Builds and sends the startUp event. Cold boots use type 6 and warm starts type 7, which
     * forStartUp turns into fromBack "0" or "1". A nonzero type is added as a parameter, the
     * config's interceptor may change the builder before sending, and a locked screen adds
     * isLockExposed. send only queues the event when isReady is true.
     */
    public void startUpTraceInternal(boolean coldBoot, int type) {
        boolean lockScreen = DeviceUtils.isLockScreen(AppInfo.getCurrentContext());
        EventBuilder builder;
        if (coldBoot) {
            builder = new EventBuilder().forStartUp(6);
        } else {
            builder = new EventBuilder().forStartUp(7);
        }
        builder.addParam("ubtSdkVersion", "2.2.64");
        if (type != 0) {
            builder.addParam("type", String.valueOf(type));
            Logger.d("XMTraceApi", "XMTraceApi startUpTrace coldBoot: " + coldBoot + ", type=" + type);
        }
        if (traceConfig != null && traceConfig.getStartUpInterceptor() != null) {
            traceConfig.getStartUpInterceptor().intercept(builder);
        }
        if (lockScreen) {
            builder.addParam("isLockExposed", "true").send();
        } else {
            builder.send();
        }
        Logger.d("XMTraceApi",
                "XMTraceApi startUpTrace coldBoot: " + coldBoot + ", isColdBoot: " + this.coldBoot + ", isLockScreen: " + lockScreen);
    }

    /**
     * Passing type 0 means the startUp event gets no "type" parameter.
     */
    public final void startUpTraceNow(boolean coldBoot) {
        startUpTraceInternal(coldBoot, 0);
    }

    /**
     * Time of the last network change that was acted on; used to debounce bursts of change
     * callbacks.
     */
    public long lastNetworkTime = 0L;

    public final void registerNetworkListener() {
        NetworkType.addNetworkChangeListener(new INetworkChangeListener() {
            // Invalid or null network types are ignored. A valid change within 2000 ms of the last
            // accepted one is also ignored; for example, accepted at 10,000 ms, a change at 11,500
            // ms is skipped, and one at 12,100 ms passes and becomes the new reference. Accepted
            // changes ask the server again for native config versions.
            @Override
            public void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkType, int i) {
                if (netWorkType == null || netWorkType == NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
                    return;
                }
                final long now = System.currentTimeMillis();
                if (now - lastNetworkTime <= 2000L) {
                    return;
                }
                lastNetworkTime = now;
                // Without a config there is no app id to send, so nothing is requested.
                if (traceConfig != null) {
                    uploadOsInfoArray(
                        new ConfigInfo.OsInfo(
                            ConfigInfo.TYPE_NATIVE, traceConfig.getAppId(), null
                        )
                    );
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * One shared failure counter and backoff schedule for both config-info requests and config
     * downloads. A success on either path resets the counter for both.
     */
    public static class UploadRetryPolicy {
        public static UploadRetryPolicy instance = new UploadRetryPolicy();
        /**
         * Chooses what a retry does: 1 requests config info again, any other value downloads the
         * current version info again. scheduleUpload overwrites it on each call.
         */
        public int bundleType = 0;
        public int failCount = 0;

        public static UploadRetryPolicy getInstance() {
            return instance;
        }

        public void incrementFail() {
            failCount++;
        }

        public void resetFail() {
            failCount = 0;
        }

        /**
         * Backoff by failure count: 0 or less gives 0 (no retry), 1 gives 120,000 ms, 2 gives
         * 240,000 ms, 3 gives 480,000 ms, and 4 or more stays at 1,200,000 ms.
         */
        public final long getBackoffDelay() {
            if (failCount <= 0) {
                return 0L;
            }
            if (failCount == 1) {
                return 2 * 60 * 1000L;
            }
            if (failCount == 2) {
                return 4 * 60 * 1000L;
            }
            if (failCount == 3) {
                return 8 * 60 * 1000L;
            }
            return 20 * 60 * 1000L;
        }

        /**
         * A delay of 0 means no failures, so nothing is posted. The callers increment the counter
         * first, so a scheduled retry waits at least two minutes. Each call posts its own delayed
         * runnable on the event thread.
         */
        public void scheduleUpload(final int type) {
            bundleType = type;
            if (TraceApi.getInstance().getEventHandler() == null) {
                return;
            }
            long delay = getBackoffDelay();
            if (delay == 0L) {
                return;
            }
            TraceApi.getInstance().getEventHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without network the retry ends here and the failure counter is left as it
                    // is.
                    if (!DeviceUtils.isNetworkAvailable(TraceApi.getInstance().getContext())) {
                        return;
                    }
                    // bundleType is read when the runnable runs, not when it was posted, so a
                    // later scheduleUpload with another type also changes what an earlier pending
                    // retry does.
                    if (bundleType == 1) {
                        TraceApi.getInstance().uploadOsInfoArray(new ConfigInfo.OsInfo(ConfigInfo.TYPE_NATIVE, TraceApi.getInstance().getConfig().getAppId(), null));
                    } else {
                        TraceApi.getInstance().uploadVersionInfo(TraceApi.getInstance().getConfig().getVersionInfo());
                    }
                }
            }, delay);
        }

        public void reset() {
            resetFail();
        }
    }

    /**
     * Resets configReady so that dispatchEvent caches events while the local config loads. Called
     * on the main thread, the load is posted to the event thread; on any other thread it runs
     * right away on that thread. If no event handler exists on the main-thread path, nothing runs
     * and configReady stays false.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadConfigAsync() {
        configReady = false;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ConfigDataModel configModel = ConfigLoader.loadLocalConfig(traceConfig, context);
                // The count goes up whether or not a model was found; checkVersion reads it to
                // detect a first load that produced no model.
                loadState.addAndGet(0, 1);
                if (configModel != null) {
                    configModel.initLogicPages();
                }
                // setConfigModel replays cached events as messages before configReady is set, so
                // preprocess does not pre-record clicks for them. When this runs on the event
                // thread, those messages are handled only after this runnable returns, by which
                // point configReady is true.
                setConfigModel(configModel);
                configReady = true;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (getEventHandler() != null) {
                getEventHandler().post(runnable);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Time of the last foreground switch; the background callback turns it into a duration and
     * then sets it to 0.
     */
    public long foregroundTime = 0L;

    /**
     * The order matters: the context, debug flag, recorder and config must be set before
     * isDbOpened and initSdk use them. The two early returns still mark the SDK initialized, so
     * sendLogEvent and sendRawString pass their check. Meanwhile ready stays false, and
     * EventBuilder events are dropped unless forceEnabled is set.
     */
    public void init(@NonNull Context cx, @NonNull TraceConfig config) {
        context = cx;
        newVersion = DeviceUtils.isDebuggable(cx);
        pageTracker = new PageTraceRecorder(newVersion);
        traceConfig = config;
        if (TextUtils.isEmpty(config.getSessionId())) {
            config.setSessionId(appId);
        } else {
            appId = config.getSessionId();
        }
        coldBoot = true;
        EventStore.getInstance().setSampleTypes(config.getSampleTypes());
        // isDbOpened asks the callback to open its store. A false result stops init before any
        // listener is registered or config is loaded.
        ready = isDbOpened();
        if (!ready) {
            initialized.set(true);
            ready = false;
            return;
        }
        // The callback's loaded state is copied into the config before shouldUpload reads it.
        config.setConfigLoaded(config.getCallback().isConfigLoaded());
        if (!config.shouldUpload()) {
            ready = false;
            initialized.set(true);
            return;
        }

        initSdk(cx);
        // Page statistics are turned off for the current app version once the SDK is set up.
        traceConfig.setPageStatsEnabled(AppInfo.getAppVersion(), false);
    }

    /**
     * Applies the upload interval, registers lifecycle listeners (which may send the cold startUp
     * event at once), starts the local config load and sets the screen values. It also queues a
     * one-time store cleanup.
     */
    public void initSdk(Context context) {
        TraceLogger.log("XMTraceApi", "init start");
        applyUploadInterval(traceConfig);
        registerAppStatusListener();
        loadConfigAsync();
        PluginAgent.initScreenValue(context);
        ready = true;
        // The assignment also stores the pref into clearCacheFlag. The cleanup is queued only
        // while the "clear_db_cache" pref is false, and clearDbCache sets it to true on success,
        // so it runs once. A cache-reset config sets the pref back to false, so the cleanup is
        // queued again on the next init without a reset.
        if (!traceConfig.isCacheReset()) {
            if (!(clearCacheFlag = TraceConfig.getBooleanPref(context, "clear_db_cache", false))) {
                eventHandler.sendMessage(eventHandler.obtainBareMessage(EventHandler.MSG_CLEAR_CACHE));
            }
        } else {
            TraceConfig.putBooleanPref(context, "clear_db_cache", false);
        }
        initialized.set(true);
        TraceLogger.log("XMTraceApi", "init finish");
    }

    /**
     * Sends the cold-boot startUp now unless the config delays it, then tracks foreground time.
     * Because the first onForeground only clears coldBoot, later foregrounds each send a warm
     * startUp with type 7.
     */
    public final void registerAppStatusListener() {
        XmAppHelper.getApplication();
        if (traceConfig == null || !traceConfig.isStartUpTraceDelayed()) {
            startUpTraceNow(coldBoot);
        }
        foregroundTime = TimeUtil.now();
        XmAppHelper.registerAppStatusChangedListener(new IOnAppStatusChangedListener() {
            // The lock-screen state is read on the callback thread at the moment of the switch.
            // The rest runs later on the event thread, where the background duration event is
            // built and sent.
            @Override
            public void onBackground(Intent intent) {
                AppStatusNotifier.onBackground(intent);
                final boolean lockScreen = DeviceUtils.isLockScreen(AppInfo.getCurrentContext());
                getEventHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isReady() && getEventHandler() != null) {
                            getEventHandler().sendMessage(eventHandler.obtainMessageArgs(EventHandler.MSG_APP_STATUS, 16, 0));
                        }
                        boolean screenOn = isScreenOn();
                        if (screenOn) {
                            externalPage = "background";
                        } else {
                            externalPage = "lockScreen";
                        }
                        // Only durations above 0 and below one day (86,400,000 ms) are reported,
                        // rounded up to whole seconds. For example, 125,400 ms gives 126. If
                        // foregroundTime was already reset to 0, the difference is the current
                        // time itself, which is far above the limit, so no event is sent.
                        long duration = TimeUtil.now() - foregroundTime;
                        foregroundTime = 0L;
                        if (duration > 0L && duration < 86400000L) {
                            long seconds = (long) Math.ceil(duration / 1000.0);
                            if (lockScreen) {
                                EventBuilder builder = new EventBuilder().setMetaId(10548).setEventType("background")
                                        .addParam("isLockExposed", "true").addParam("durationTime", "" + seconds);
                                if (traceConfig != null && traceConfig.getStartUpInterceptor() != null) {
                                    traceConfig.getStartUpInterceptor().intercept(builder);
                                }
                                builder.send();
                            } else {
                                EventBuilder builder = new EventBuilder().setMetaId(10548).setEventType("background")
                                        .addParam("durationTime", "" + seconds);
                                if (traceConfig != null && traceConfig.getStartUpInterceptor() != null) {
                                    traceConfig.getStartUpInterceptor().intercept(builder);
                                }
                                builder.send();
                            }
                        }
                        TraceLogger.log("XMTraceApi", "应用进入后台------" + String.valueOf(screenOn));
                    }
                });
            }

            // On the first foreground coldBoot is still true, so no extra startUp is sent; the
            // cold one came from registerAppStatusListener. coldBoot then becomes false, so every
            // later foreground sends a warm startUp.
            @Override
            public void onForeground(Intent intent) {
                AppStatusNotifier.onForeground(intent);
                foregroundTime = TimeUtil.now();
                TraceLogger.log("XMTraceApi", "应用进入前台------");
                if (!coldBoot) {
                    startUpTraceNow(coldBoot);
                }
                coldBoot = false;
                externalPage = null;
                if (isReady() && getEventHandler() != null) {
                    getEventHandler().sendMessage(eventHandler.obtainMessageArgs(EventHandler.MSG_APP_STATUS, 9, 0));
                }
            }
        });
    }

    /**
     * Intervals below 30 from the callback are ignored and the config keeps its own value; for
     * example, 20 is dropped and 45 is applied.
     */
    public final void applyUploadInterval(TraceConfig config) {
        if (config == null) {
            return;
        }
        int interval = config.getCallback().getUploadInterval();
        if (interval >= 30) {
            config.setUploadInterval(interval);
        }
    }

    /**
     * The dialog needs a support fragment manager, so activities that are not FragmentActivity get
     * no menu.
     */
    public void showTraceMenu(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fa = (FragmentActivity) activity;

        TraceSettingDialog traceSettingDialog = new TraceSettingDialog();
        traceSettingDialog.show(fa.getSupportFragmentManager(), "trace_menu_dialog");
    }

    public ActionListener actionListener; // 配置执行的操作

    public ActionListener getActionListener() {
        return actionListener;
    }

    public ReportListener getReportListener() {
        return reportListener;
    }

    /**
     * Unparseable content (a null parse result) is dropped. The parsed trace is pre-recorded in
     * preprocess when it has a metaId, then forwarded on the event thread.
     */
    public void reportH5Trace(String content) {
        final TraceParser.ParsedTrace parsedTrace = TraceParser.parse(content);
        if (parsedTrace == null) {
            return;
        }
        getEventHandler().sendMessage(getEventHandler().obtainMessageObj(EventHandler.MSG_EVENT_H5, parsedTrace));
    }

    /**
     * Dropped silently before init has marked the SDK initialized.
     */
    public void sendLogEvent(Object event) {
        if (eventHandler != null && initialized.get()) {
            eventHandler.sendMessage(eventHandler.obtainMessageObj(EventHandler.MSG_LOG, event));
        }
    }

    public void sendRawString(String content) {
        if (eventHandler != null && initialized.get()) {
            eventHandler.sendMessage(eventHandler.obtainMessageObj(EventHandler.MSG_LOG_STRING, content));
        }
    }

    public boolean clearCacheFlag = false;

    /**
     * Starts the event thread at maximum priority. The thread is never quit, and all EventHandler
     * messages and posted runnables run on it one at a time.
     */
    public TraceApi() {
        HandlerThread handlerThread = new HandlerThread("xm_trace_event_thread");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        eventHandler = new EventHandler(handlerThread.getLooper());
    }

    public final void handleStartUp(boolean coldBoot, int type) {}

    /**
     * Uploads up to 200 recent rows as vtTrack, then deletes those same (newest) rows. A
     * failed delete stops here, and recursion happens only when a full batch of 200 rows came back.
     */
    public final void uploadCachedEvents(TraceDatabase database) {
        List<String> contents = database.getRecentContents(200);
        int sz = contents.size();
        if (sz <= 0) return;
        Gson gson1 = new Gson();
        for (String json : contents) {
            // Each row is parsed only to read its serviceId; the stored JSON string is uploaded
            // unchanged.
            UploadEvent event = gson1.fromJson(json, UploadEvent.class);
            traceConfig.getCallback().upload("vtTrack", event.serviceId, json);
        }
        contents.clear();
        if (!database.deleteRecent(sz)) {
            return;
        }
        // Rows are taken 200 at a time. For example, 450 rows give passes of 200, 200 and 50, and
        // the third pass ends the recursion.
        if (sz >= 200) {
            uploadCachedEvents(database);
        }
    }

    /**
     * Returns false when no config is set.
     */
    public boolean isMetaIdRealtime(String id) {
        if (traceConfig != null) {
            return traceConfig.hasTagOverride(id);
        }
        return false;
    }

    /**
     * Uploads all cached rows before clearing the table, then records the pref so init does not
     * queue this again. An exception skips the pref write, and dispatchMessage logs it, so the
     * next init queues the cleanup again.
     */
    public final void clearDbCache() throws Exception {
        TraceDatabase database = TraceDatabase.getInstance(context);
        uploadCachedEvents(database);
        database.clear();
        TraceConfig.putBooleanPref(context, "clear_db_cache", true);
    }

    /**
     * With a config and at least one OsInfo, config versions are requested for the app, session
     * and environment. Otherwise only a failure is counted and no retry is scheduled.
     */
    @SuppressLint("StaticFieldLeak")
    public final void uploadOsInfoArray(ConfigInfo.OsInfo... osInfos) {
        if (osInfos != null && osInfos.length > 0 && traceConfig != null) {
            ConfigLoader.requestConfigInfo(traceConfig.getAppId(), traceConfig.getSessionId(), traceConfig.getEnvironment(),
                    Arrays.asList(osInfos));
            return;
        }
        UploadRetryPolicy.getInstance().incrementFail();
    }

    /**
     * Synchronized, so events from different threads are stored and uploaded one at a time. The
     * EventStore is told about the event by serviceId before serialising, and an empty JSON result
     * stops further work.
     */
    public final synchronized void sendUploadEvent(UploadEvent uploadEvent) {
        if (uploadEvent == null) {
            return;
        }
        if ("pageview".equals(uploadEvent.serviceId)) {
            EventStore.getInstance().onPageView(uploadEvent);
        } else if ("pageExit".equals(uploadEvent.serviceId)) {
            EventStore.getInstance().onPageExit(uploadEvent);
        } else {
            EventStore.getInstance().onEvent(uploadEvent);
        }
        final String uploadData0 = toJsonSafe(uploadEvent);
        if (TextUtils.isEmpty(uploadData0)) {
            return;
        }
        if (devDebug) {
            if (uploadListener != null) {
                uploadListener.onUpload(uploadEvent);
            }
        }
        if (traceConfig == null || traceConfig.getCallback() == null) {
            TraceLogger.logError("XMTraceApi", "埋点配置未初始化，未能上报数据到xlog");
        } else {
            // Routing: a nonzero metaId listed in the real-time map, with networking enabled, goes
            // out at once as "vtTrack". Any other nonzero metaId is queued as "vtTrack", and
            // metaId 0 is queued as "noTrack". For example, an event with metaId 0 is queued as
            // "noTrack".
            String type = "noTrack";
            int metaId0 = uploadEvent.metaId;
            if (metaId0 != 0 && traceConfig.getNetworkEnabled()) {
                if (ConfigDataModel.realTimeMetaIdMap.containsKey(metaId0)) {
                    type = "vtTrack";
                    traceConfig.getCallback().uploadNow(type, uploadEvent.serviceId, uploadData0);
                    return;
                }
            }
            if (uploadEvent.metaId != 0) {
                type = "vtTrack";
            }
            traceConfig.getCallback().upload(type, uploadEvent.serviceId, uploadData0);
        }
    }

    /**
     * The id comes from viewId, falls back to pageId, and is overridden by the wrapper's
     * realViewId when that is non-empty. An empty id or the one fixed activity class name drops
     * the event. Events built here have dataId and metaId 0, so sendUploadEvent routes them as
     * "noTrack".
     */
    public final void reportViewEvent(Event event) {
        if (!isTraceEnabled()) {
            return;
        }
        String viewId;
        if (!TextUtils.isEmpty(event.getViewId())) {
            viewId = event.getViewId();
        } else {
            viewId = event.getPageId();
        }
        DeviceUtils.PageContext wrap = event.getWrapView();
        if (wrap != null && !TextUtils.isEmpty(wrap.realViewId)) {
            viewId = wrap.realViewId;
        }
        if (!TextUtils.isEmpty(viewId)
                && !TextUtils.equals(viewId, "com.ximalaya.ting.android.host.activity.WelComeActivity")) {
            UploadEvent uploadEvent = new UploadEvent(event.getServiceId(), event.getClientTime(), 0, 0,
                    event.getProperties(), false, startTime, event.greses, event.getSeq(), event.getCid());
            uploadEvent.key = viewId;
            if (TextUtils.equals(event.getServiceId(), "click") || TextUtils.equals(event.getServiceId(), "dialogClick")) {
                String currentPage = PageTracker.getCurrentPageName();
                if (!TextUtils.isEmpty(currentPage)) {
                    uploadEvent.addProps("currPage", currentPage);
                }
            }
            sendUploadEvent(uploadEvent);
        }
    }

    public Gson gson = new Gson();

    /**
     * Tries serialisation up to three times and returns the first non-empty result. If all three
     * fail and at least one threw, an error with the metaId is reported and the null or empty
     * result is returned. Three empty results with no exception are not reported.
     */
    public final String toJsonSafe(UploadEvent uploadEvent) {
        String uploadData = null;
        Exception exception = null;
        for (int i = 3; i > 0; i--) {
            try {
                uploadData = gson.toJson(uploadEvent);
                if (!TextUtils.isEmpty(uploadData)) {
                    return uploadData;
                }
            } catch (Exception e) {
                exception = e;
                DeviceUtils.logException(exception);
            }
        }
        if (TextUtils.isEmpty(uploadData) && exception != null) {
            Map data = new HashMap<>();
            data.put("result", "saveAndUploadData uploadEvent toJson fail metaid: " + uploadEvent.metaId);
            data.put("errMsg", "" + DeviceUtils.formatMessage(exception.getMessage()));
            data.put("localCid", traceConfig.getCid());
            ConfigLoader.reportError(getConfig(), data);
        }
        return uploadData;
    }

    /**
     * Sends a page exposure that had been waiting for its data. Nothing is sent when no page
     * config matches or the matched name is null. A sequence of 0 is replaced by a fresh one
     * before the UploadEvent is built.
     */
    public final void sendExposure(Event event) throws Exception {
        ConfigModel.ExposureEvent exposureEvent = event.findPageConfig(configModel);
        if (exposureEvent != null) {
            event.parseWaitingPageEvent(exposureEvent);
            if (event.exposureEvent.name != null) {
                if (event.getSeq() == 0L) {
                    event.setSeq(PluginAgent.getSeq());
                }
                UploadEvent uploadEvent = new UploadEvent(event.exposureEvent.name, event.getClientTime(), event.exposureEvent.dataId,
                        event.exposureEvent.metaId, event.getProperties(), false,
                        startTime, event.greses, event.getSeq(), event.getCid());
                if (TextUtils.equals(event.getServiceId(), "pageview") && event.exposureEvent.isShowPage()) {
                    String currentPage = PageTracker.getCurrentPageName();
                    if (!TextUtils.isEmpty(currentPage)) {
                        uploadEvent.addProps("currPage", currentPage);
                    }
                    String prevPage = PageTracker.getParentPageName();
                    if (!TextUtils.isEmpty(prevPage)) {
                        uploadEvent.addProps("prevPage", prevPage);
                    }
                }
                uploadEvent.setUbtTraceId(event.ubtTraceId, event.ubtPrevTraceId);
                uploadEvent.setUbtSource(event.ubtSource);
                sendUploadEvent(uploadEvent);
            }
        }
    }

    /**
     * Queues the event so that sendExposure runs on the event thread.
     */
    public final void sendFinishedEvent(Event event) {
        if (getEventHandler() == null) return;
        getEventHandler().sendMessage(getEventHandler().obtainMessageObj(EventHandler.MSG_PROCESS_FINISHED_EVENT, event));
    }

    /**
     * Needs traceConfig and its callback to be set, which init does before calling this.
     */
    public final boolean isDbOpened() {
        return traceConfig.getCallback().open();
    }

    /**
     * Volatile because preprocess reads it on caller threads while the event thread or a loader
     * thread replaces it.
     */
    public volatile ConfigDataModel configModel;

    /**
     * After swapping the model, cached events are replayed in order as MSG_EVENT messages. If the
     * SDK stops being ready partway, the loop returns without clearing, so the list is cleared
     * only when every entry was posted.
     */
    public synchronized void setConfigModel(ConfigDataModel configData) {
        configModel = configData;
        CopyOnWriteArrayList<Event> events = cachedEvents;
        if (events != null && events.size() > 0) {
            for (Event event : cachedEvents) {
                if (isReady() && getEventHandler() != null) {
                    getEventHandler().sendMessage(eventHandler.obtainMessageObj(EventHandler.MSG_EVENT, event));
                } else {
                    return;
                }
            }
            cachedEvents.clear();
        }
    }

    public CopyOnWriteArrayList<Event> cachedEvents;

    /**
     * Holds at most 150 events. Further events are dropped, and older ones are never replaced.
     */
    public final synchronized void cacheEvent(Event event) {
        if (cachedEvents == null) {
            cachedEvents = new CopyOnWriteArrayList<>();
        }
        if (cachedEvents.size() >= 150) {
            return;
        }
        cachedEvents.add(event);
    }

    /**
     * Returns true when the given version should be downloaded. Example: local cid 5 and remote
     * cid 7 gives true. An equal cid with different version info records an override and gives
     * true. An empty versionValue gives false unless one of the two earlier checks has already
     * returned true (the first load left no model, or the loader's config is not ready).
     */
    public final synchronized boolean checkVersion(ConfigInfo.VersionInfo versionInfo) {
        if (loadState.get(0) == 1) {
            if (configModel == null) {
                return true;
            }
        }
        if (!ConfigLoader.isConfigReady()) {
            return true;
        }
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.versionValue)) {
            return false;
        }
        if (versionInfo.cid > traceConfig.getCid()) {
            return true;
        }
        if (!versionInfo.equals(traceConfig.getVersionInfo())) {
            traceConfig.setVersionOverride(versionInfo);
            return true;
        }
        return false;
    }

    /**
     * Chooses by event type: 0 clicks, 1 page exposures, 2 scrolls, 3 dialog clicks, 4 dialog
     * views, 5 prebuilt track events, 6 plain view events, 7 scroll depth. Each case builds at
     * most one UploadEvent or returns early. The common tail copies trace ids, source, match type
     * and, for real-time metaIds, the original view id, then hands off to sendUploadEvent.
     */
    public final synchronized void processEvent(Event event) throws Exception {
        warnIfConfigStale();
        event.setCid(traceConfig.getCid());
        int serviceType = event.getEventType();
        UploadEvent uploadEvent = null;
        switch (serviceType) {
            case 0: {
                event.findViewTraceConfigAndPackData(configModel);
                // Log tags with no matching config are sent to the callback as a "find_null" step
                // together with the current version info.
                if (event.logTag != null && event.trackEvent == null) {
                    Map data = new HashMap<>();
                    for (Map.Entry<String, String> entry : event.logTag.entrySet()) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                    data.put("step", "find_null" + " " + traceConfig.getVersionInfo());
                    data.put("viewId", event.getViewId());
                    data.put("time", "" + TimeUtil.now());
                    traceConfig.getCallback().log("clickEvent", "click", data);
                }
                // An unmatched click is still reported to the callback (with a null upload event)
                // and as a plain view event.
                if (event.trackEvent == null) {
                    traceConfig.getCallback().onViewClick(event.getViewId(), event.getPageId(), event.getPageTitle(), null);
                    reportViewEvent(event);
                    return;
                }
                uploadEvent = new UploadEvent(event.trackEvent.name, event.getClientTime(), event.trackEvent.dataId, event.trackEvent.metaId, event.getProperties(), false,
                        startTime, event.greses, PluginAgent.getSeq(), event.getCid());
                // exploreType is removed from the properties, and a non-empty trigger page becomes
                // currPage.
                uploadEvent.removeProps("exploreType");
                String triggerPage = event.getTriggerPage();
                if (!TextUtils.isEmpty(triggerPage)) {
                    uploadEvent.addProps("currPage", triggerPage);
                }
                if (event.logTag != null) {
                    Map data = new HashMap<>();
                    for (Map.Entry<String, String> entry : event.logTag.entrySet()) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                    data.put("step", "realEvent");
                    data.put("viewId", event.getViewId());
                    data.put("time", "" + TimeUtil.now());
                    traceConfig.getCallback().log("clickEvent", "click", data);
                }
                traceConfig.getCallback().onViewClick(event.getViewId(), event.getPageId(), event.getPageTitle(), uploadEvent);
                break;
            }
            case 1: {
                // A show-page exposure with a data provider and no attached data asks the provider
                // now. If the provider has no data yet, the event is parked in pendingEvents and a
                // 3-second retry loop starts. Any other exposure takes the pending page event with
                // the same page-object key, attaches provider data if available, and sends it.
                if (event.exposureEvent.isShowPage()) {
                    AutoTraceHelper.IDataProvider dataProvider2 = event.getDataProvider();
                    if (dataProvider2 != null && event.getPageAppendData() == null && event.exposureEvent.isShowPage()) {
                        Object data = dataProvider2.getData();
                        if (data != null) {
                            event.setPageAppendData(data);
                        } else {
                            cacheEventForPage(event);
                            scheduleRetryCheck();
                        }
                    }
                } else {
                    Event eventInMap = removePendingEvent(event.getPageObjStringValue());
                    if (eventInMap != null) {
                        AutoTraceHelper.IDataProvider dataProvider = eventInMap.getDataProvider();
                        if (dataProvider != null && eventInMap.getPageAppendData() == null) {
                            Object data = dataProvider.getData();
                            if (data != null) {
                                eventInMap.setPageAppendData(data);
                            }
                        }
                        sendExposure(eventInMap);
                    }
                }
                // When no page config matches, non-common pages are still reported as plain view
                // events.
                if (!event.findPageEventConfigAndParseValue(configModel)) {
                    if (!event.getIsCommonPage()) {
                        event.parsePageTraceData();
                        reportViewEvent(event);
                    }
                    return;
                }
                if (event.isInvalid()) {
                    return;
                }
                // Events still waiting for data or without an event name are not sent here.
                if (event.exposureEvent == null || event.exposureEvent.isNeedWaiting() || event.exposureEvent.name == null) {
                    return;
                }
                // With no attributes to fill, the pending copy is removed so the retry loop does
                // not send this page a second time.
                if ((event.exposureEvent.attrs == null || event.exposureEvent.attrs.size() <= 0) && event.getDataProvider() != null) {
                    removePendingEvent(event.getPageObjStringValue());
                }

                uploadEvent = new UploadEvent(event.exposureEvent.name, event.getClientTime(), event.exposureEvent.dataId,
                        event.exposureEvent.metaId, event.getProperties(), false,
                        startTime, event.greses, PluginAgent.getSeq(), event.getCid());
                if (event.exposureEvent.isShowPage()) {
                    String currentPage = PageTracker.getCurrentPageName();
                    if (!TextUtils.isEmpty(currentPage)) {
                        uploadEvent.addProps("currPage", currentPage);
                    }
                    String prevPage = PageTracker.getParentPageName();
                    if (!TextUtils.isEmpty(prevPage)) {
                        uploadEvent.addProps("prevPage", prevPage);
                    }
                }
                break;
            }
            // Scroll events are sent only when EventFilter accepts them for the page key.
            case 2: {
                event.findAndParseScrollEvent();
                if (event.trackEvent != null) {
                    uploadEvent = new UploadEvent(event.trackEvent.name, event.getClientTime(), event.trackEvent.dataId, event.trackEvent.metaId, event.getProperties(), false,
                            startTime, event.greses, PluginAgent.getSeq(), event.getCid());
                    if (!EventFilter.accept(event.getPageKey(), uploadEvent)) {
                        return;
                    }
                }
                break;
            }
            case 3:
                event.findAndParseDialogTraceEvent(configModel);
                if (event.trackEvent != null) {
                    uploadEvent = new UploadEvent(
                            event.trackEvent.name,
                            event.getClientTime(),
                            event.trackEvent.dataId,
                            event.trackEvent.metaId,
                            event.getProperties(),
                            false, startTime, event.greses,
                            PluginAgent.getSeq(),
                            event.getCid());
                }
                break;
            case 4: {
                event.findAndParseDialogViewEvent(configModel);
                if (event.dialogExposure != null) {
                    uploadEvent = new UploadEvent(
                            event.dialogExposure.name,
                            event.getClientTime(),
                            event.dialogExposure.dataId,
                            event.dialogExposure.metaId,
                            event.getProperties(),
                            false, startTime, event.greses,
                            PluginAgent.getSeq(),
                            event.getCid());
                }
                break;
            }
            // Uses the event's prepared propsM instead of plain properties, sets mt to 1000 and
            // applies the same page filter as scroll events.
            case 5: {
                uploadEvent = new UploadEvent(event.trackEvent.name, event.getClientTime(), event.trackEvent.dataId,
                        event.trackEvent.metaId, null, false, startTime, event.greses,
                        PluginAgent.getSeq(),
                        event.getCid());
                uploadEvent.propsM = event.propsM;
                uploadEvent.ubtPrevTraceId = event.ubtPrevTraceId;
                uploadEvent.mt = 1000;
                if (!EventFilter.accept(event.getPageKey(), uploadEvent)) {
                    return;
                }
                break;
            }
            case 6:
                reportViewEvent(event);
                return;
            // Scroll depth uses the event's own dataId and metaId, and only when parsing reports
            // the depth ready.
            case 7: {
                boolean ready = event.findAndParseScrollDepthsEvent();
                if (ready) {
                    uploadEvent = new UploadEvent(event.getServiceId(), event.getClientTime(), event.dataId, event.metaId, event.getProperties(), false,
                            startTime, event.greses, PluginAgent.getSeq(), event.getCid()
                    );
                }
                break;
            }
            default:
                break;
        }
        if (uploadEvent != null) {
            uploadEvent.ubtPrevTraceId = event.ubtPrevTraceId;
            uploadEvent.ubtTraceId = event.ubtTraceId;
            uploadEvent.setUbtSource(event.ubtSource);
            DeviceUtils.PageContext wrap = event.getWrapView();
            if (wrap != null) {
                uploadEvent.matchType = wrap.matchType;
            }
            // 填充匹配的
            if (wrap != null && isMetaIdRealtime(String.valueOf(event.metaId))) {
                // realViewId is preferred and the plain viewId is the fallback.
                if (TextUtils.isEmpty(wrap.realViewId)) {
                    uploadEvent.oriViewId = wrap.viewId;
                } else {
                    uploadEvent.oriViewId = wrap.realViewId;
                }
            }
            sendUploadEvent(uploadEvent);
        }

    }


    /**
     * preprocess runs on the sending thread before a message is queued, while dispatchMessage runs
     * later on the event thread. post and postDelayed skip preprocess.
     */
    public class EventHandler {
        public Handler handler;

        public EventHandler(Looper looper) {
            this.handler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // EventHandler's dispatchMessage: a plain call would reach Handler's own and loop.
                    EventHandler.this.dispatchMessage(msg);
                }
            };
        }

        /**
         * Preprocessing at enqueue time records events in the state they had when they were sent,
         * before the event thread handles them.
         */
        public final boolean sendMessage(@NonNull Message message) {
            preprocess(message);
            return handler.sendMessage(message);
        }

        // 提前获取到事件数据信息
        public final void preprocess(Message msg) {
            if (msg == null) {
                return;
            }
            final int what = msg.what;
            // An UploadEvent with a metaId and no trace id is recorded at enqueue. Any UploadEvent
            // returns here, so it skips the click and H5 checks below.
            if (what == MSG_ENQUEUE) {
                Object obj1 = msg.obj;
                if (obj1 instanceof UploadEvent) {
                    UploadEvent event = (UploadEvent) obj1;
                    if (event.metaId != 0 && event.ubtTraceId == null) {
                        EventStore.getInstance().record(event);
                    }
                    return;
                }
            }
            // Clicks are pre-matched only once a model is loaded and configReady is set;
            // "clickButton" is renamed to "click" first. Exceptions are printed and swallowed so
            // the message is still queued.
            if (what == MSG_EVENT && msg.obj instanceof Event && configModel != null && configReady) {
                Event event = (Event) msg.obj;
                if ("clickButton".equals(event.getServiceId())) {
                    event.setServiceId("click");
                }
                if (event.getEventType() == 0
                        && ("click".equals(event.getServiceId())
                                 || "dialogClick".equals(event.getServiceId())))
                {
                    try {
                        event.findViewTraceConfigAndPackData(configModel);
                        EventStore.getInstance().recordClick(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MSG_EVENT_H5) {
                final Object obj = msg.obj;
                if (obj instanceof TraceParser.ParsedTrace) {
                    TraceParser.ParsedTrace trace = (TraceParser.ParsedTrace) obj;
                    UploadEvent parsedEvent = trace.uploadEvent;
                    if (parsedEvent != null && parsedEvent.metaId != 0) {
                        EventStore.getInstance().record(trace.uploadEvent);
                    }
                }
            }
        }

        /**
         * Runs on the event thread. Message codes without a case fall to default and do nothing.
         */
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONFIG_LOADED: {
                    // 刷新配置信息
                    if (!(msg.obj instanceof ConfigDataModel)) {
                        // A payload that is not a model still marks the config as ready, but the
                        // model stays as it was, so dispatchEvent keeps caching events while the
                        // model is null.
                        configReady = true;
                        return;
                    }
                    ConfigDataModel configData = (ConfigDataModel) msg.obj;
                    configData = configData.initLogicPages();
                    setConfigModel(configData);
                    configReady = true;
                    break;
                }
                // Unlike MSG_CONFIG_LOADED, this installs the model without touching configReady.
                case MSG_CONFIG: {
                    if (!(msg.obj instanceof ConfigDataModel)) {
                        return;
                    }
                    setConfigModel(((ConfigDataModel) msg.obj).initLogicPages());
                    break;
                }
                case MSG_EVENT: {
                    Object event = msg.obj;
                    if (!(event instanceof Event)) {
                        return;
                    }
                    dispatchEvent((Event) event);
                    break;
                }
                case MSG_ENQUEUE: {
                    Object obj = msg.obj;
                    if (!(obj instanceof UploadEvent)) {
                        return;
                    }
                    final UploadEvent uploadEvent = (UploadEvent) obj;
                    sendUploadEvent(uploadEvent);
                    break;
                }
                // Code 0 is success: a native task installs the model and saves its version in
                // memory and in storage, and an RN task goes to the bundle manager. Both reset the
                // retry counter. A failed native task counts a failure, schedules a re-download
                // (type 2) and logs details with the local cid. Failed RN tasks are only logged.
                case MSG_CONFIG_ADJUST_TASK: {
                    Object obj = msg.obj;
                    if (!(obj instanceof ConfigLoader.ConfigTask)) {
                        return;
                    }
                    ConfigLoader.ConfigTask task = (ConfigLoader.ConfigTask) obj;
                    if (task.code == 0) {
                        if (!task.isRn) {
                            ConfigDataModel dataModel = task.dataModel;
                            if (dataModel != null) {
                                setConfigModel(dataModel.initLogicPages());
                                traceConfig.setCachedVersion(task.versionInfo);
                                traceConfig.saveVersionInfo(getContext(), task.versionInfo);
                            }
                        } else {
                            BundleManager.getInstance().onRnConfigLoaded(task.versionInfo);
                        }
                        UploadRetryPolicy.getInstance().reset();
                        break;
                    }
                    if (!task.isRn) {
                        UploadRetryPolicy.getInstance().incrementFail();
                        UploadRetryPolicy.getInstance().scheduleUpload(2);
                        Map data = new HashMap<>();
                        data.put("os", "" + task.versionInfo.getBundle());
                        data.put("result", task.code + "， " + "isRn:" + task.isRn);
                        if (!TextUtils.isEmpty(task.versionInfo.bundleVersion)) {
                            data.put("version", task.versionInfo.bundleVersion);
                        }
                        data.put("errMsg", task.errMsg);
                        data.put("cid", task.versionInfo.cid);
                        if (!TextUtils.isEmpty(task.value)) {
                            data.put("value", task.value);
                        }
                        data.put("localCid", traceConfig.getCid());
                        traceConfig.getCallback().log("download", "traceConfig", data);
                        break;
                    }
                    Map data = new HashMap<>();
                    data.put("os", "" + task.versionInfo.getBundle());
                    data.put("result", task.code);
                    if (!TextUtils.isEmpty(task.versionInfo.bundleVersion)) {
                        data.put("version", task.versionInfo.bundleVersion);
                    }
                    data.put("errMsg", task.errMsg);
                    data.put("cid", task.versionInfo.cid);
                    if (!TextUtils.isEmpty(task.value)) {
                        data.put("value", task.value);
                    }
                    traceConfig.getCallback().log("download", "traceConfig", data);
                    break;
                }
                // The payload is a three-element array: success flag, the OsInfo that was sent,
                // and the returned versions. A failed native request schedules a config-info retry
                // (type 1). Returned native versions are downloaded when checkVersion approves
                // them, and RN versions are handed to the bundle manager before it checks for
                // updates.
                case MSG_CONFIG_INFO_BACK: {
                    Object[] dataArray = (Object[]) msg.obj;
                    if (dataArray.length != 3) {
                        return;
                    }
                    final boolean success = (Boolean) dataArray[0];
                    final ConfigInfo.OsInfo osInfo = (ConfigInfo.OsInfo) dataArray[1];
                    ConfigInfo.VersionInfos versionInfos = null;
                    if (success && dataArray[2] != null) {
                        versionInfos = (ConfigInfo.VersionInfos) dataArray[2];
                    }
                    if (!success && osInfo.type == ConfigInfo.TYPE_NATIVE) {
                        UploadRetryPolicy.getInstance().incrementFail();
                        UploadRetryPolicy.getInstance().scheduleUpload(1);
                    }
                    if (versionInfos == null || versionInfos.data == null) {
                        return;
                    }
                    UploadRetryPolicy.getInstance().reset();
                    for (final ConfigInfo.VersionInfo versionInfo : versionInfos.data) {
                        final int type = versionInfo.type;
                        if (type == ConfigInfo.TYPE_NATIVE) {
                            loadState.set(1, 2);
                            if (checkVersion(versionInfo)) { // 替换成新的。走自更新
                                uploadVersionInfo(versionInfo);
                            }
                        } else if (type == ConfigInfo.TYPE_RN) {
                            BundleManager.getInstance().putVersion(versionInfo.getBundle(), versionInfo);
                        }
                    }
                    BundleManager.getInstance().checkUpdate();
                    break;
                }
                case MSG_START_UP: {
                    handleStartUp(false, 0);
                    break;
                }
                // Errors are logged, and the pref stays unset so the cleanup is queued again next
                // init.
                case MSG_CLEAR_CACHE:
                    try {
                        clearDbCache();
                    } catch (Exception e) {
                        DeviceUtils.logException(e);
                    }
                    break;
                // Carries page events released by flushPendingEvents once their data was
                // available.
                case MSG_PROCESS_FINISHED_EVENT: {
                    Object obj = msg.obj;
                    if (!(obj instanceof Event)) {
                        return;
                    }
                    Event event = (Event) obj;
                    try {
                        sendExposure(event);
                    } catch (Exception e) {
                        DeviceUtils.logException(e);
                    }
                    break;
                }
                case MSG_LOG:
                    EventStore.getInstance().onLog(msg.obj);
                    break;
                // H5 events go to the store and are uploaded as a map through the callback,
                // provided a config exists.
                case MSG_EVENT_H5: {
                    Object obj = msg.obj;
                    if (obj instanceof TraceParser.ParsedTrace) {
                        TraceParser.ParsedTrace trace = (TraceParser.ParsedTrace) obj;
                        if (trace.uploadEvent != null) {
                            EventStore.getInstance().onEvent(trace.uploadEvent);
                        }
                        if (traceConfig != null) {
                            traceConfig.getCallback().uploadH5(TraceParser.toMap(trace));
                        }
                    }
                    break;
                }
                case MSG_LOG_STRING:
                    if (msg.obj instanceof String) {
                        EventStore.getInstance().onLogString((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }

        public final boolean post(@NonNull Runnable run) {
            return handler.post(run);
        }

        public final boolean postDelayed(@NonNull Runnable run, long time) {
            return handler.postDelayed(run, time);
        }

        public final Message obtainBareMessage(int what) {
            return handler.obtainMessage(what);
        }

        public final Message obtainMessageArgs(int what, int arg, int to) {
            return handler.obtainMessage(what, arg, to);
        }

        public final Message obtainMessageObj(int what, @Nullable Object obj) {
            return handler.obtainMessage(what, obj);
        }

        /**
         * Message codes shared by the send helpers and dispatchMessage; each case in
         * dispatchMessage relies on these values being distinct.
         */
        static final int MSG_CONFIG_LOADED = 1;
        static final int MSG_CONFIG = 2;
        static final int MSG_EVENT = 4;
        static final int MSG_ENQUEUE = 5;
        // 应用前后台切换，arg1 区分前台(9)与后台(16)
        static final int MSG_APP_STATUS = 8;
        static final int MSG_CONFIG_ADJUST_TASK = 48;
        static final int MSG_CONFIG_INFO_BACK = 49;
        static final int MSG_START_UP = 50;
        static final int MSG_CLEAR_CACHE = 51;
        static final int MSG_PROCESS_FINISHED_EVENT = 52;
        static final int MSG_LOG = 54;
        static final int MSG_EVENT_H5 = 55;
        static final int MSG_LOG_STRING = 56;
    }

    /**
     * Page exposures waiting for provider data, keyed by the page object's string value. A second
     * event for the same key replaces the first.
     */
    public ConcurrentMap<String, Event> pendingEvents = new ConcurrentHashMap<>();

    public boolean isConfigCheckPending() {
        return newVersion;
    }

    public boolean uploadDebug;

    /**
     * Events are processed only when a model exists and configReady is true; otherwise they wait
     * in the 150-entry cache. An exception from processEvent is logged and the event is dropped.
     */
    public final void dispatchEvent(Event event) {
        if (configModel != null && configReady) {
            try {
                processEvent(event);
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        } else {
            cacheEvent(event); // 配置文件为空缓存起来
            event.getEventType();
            Map<String, String> logTag = event.logTag;
        }
    }

    public boolean devDebug;

    /**
     * A valid mode that differs from the current one is saved, and the event table is cleared
     * without uploading its rows. The same mode or an invalid one changes nothing.
     */
    public void updateTraceMode(int mode) {
        if (traceConfig != null) {
            if (traceConfig.isValidServiceType(mode) && mode != traceConfig.getServiceType()) {
                traceConfig.saveServiceType(getContext(), mode);
                TraceDatabase.getInstance(context).clear();
            }
        }
    }


    public void reportParamError(Map<String, Object> map) {
        if (traceConfig != null) {
            traceConfig.getCallback().log("trace", "paramErr", map);
        }
    }

    public interface ActionListener {
        void onEvent(int type, Object... params);
    }

    /**
     * Without network or version info, a failure is counted but no retry is scheduled here.
     * Otherwise, on a background runnable, an empty URL is reported as an error, and a valid one
     * starts a native ("mainApp", not RN) download to the config path.
     */
    public final void uploadVersionInfo(final ConfigInfo.VersionInfo versionInfo) {
        if (!DeviceUtils.isNetworkAvailable(context) || versionInfo == null) {
            UploadRetryPolicy.getInstance().incrementFail();
            return;
        }
        AppInfo.runAsync(new Runnable() {
            @Override
            public void run() {
                String url = versionInfo.versionValue;
                if (TextUtils.isEmpty(url)) {
                    Map data = new HashMap<>();
                    data.put("os", "" + versionInfo.getBundle());
                    data.put("result", "");
                    if (!TextUtils.isEmpty(versionInfo.bundleVersion)) {
                        data.put("version", versionInfo.bundleVersion);
                    }
                    data.put("errMsg", "download url is null");
                    data.put("cid", versionInfo.cid);
                    data.put("localCid", traceConfig.getCid());
                    ConfigLoader.reportError(getConfig(), data);
                    return;
                }
                versionInfo.setBundle("mainApp");
                ConfigLoader.ConfigTask task = new ConfigLoader.ConfigTask(versionInfo, url, traceConfig.getConfigPath(), false);
                ConfigLoader.download(task);
            }
        });
    }

    /**
     * Posts the event's JSON to the debug URL, with the metaId (or "null") as a query parameter.
     * IO errors are logged.
     */
    public class UploadTask implements Runnable {
        public UploadEvent event;

        public UploadTask(UploadEvent e) {
            this.event = e;
        }

        @Override
        public void run() {
            try {
                HttpUploader.post(traceConfig.getDebugTrackNameUrl() + "?" + "metaId=" + (event != null ? event.metaId : "null"), new Gson().toJson(event), traceConfig.getCallback());
            } catch (IOException e) {
                DeviceUtils.logException(e);
            }
        }
    }

    /**
     * With forceEnabled and a UI handler set, the raw string is sent to that handler as message 3.
     * With upload debugging on, it is parsed and uploaded in the background when it has a metaId;
     * parse errors are printed and ignored.
     */
    public void reportRawEvent(String uploadData0) {
        if (forceEnabled && handler != null) {
            handler.sendMessage(handler.obtainMessage(3, uploadData0));
        }
        if (uploadDebug) {
            try {
                UploadEvent uploadEvent = new Gson().fromJson(uploadData0, UploadEvent.class);
                if (uploadEvent.metaId != 0) {
                    uploadAsync(uploadEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void uploadAsync(UploadEvent event) {
        ensureExecutor();
        uploadExecutor.execute(new UploadTask(event));
    }

    /**
     * Double-checked creation under lock. The pool has no core threads, at most one thread and an
     * unbounded queue, so debug uploads run one at a time in submission order, and an idle thread
     * ends right away because keep-alive is 0.
     */
    public final void ensureExecutor() {
        if (uploadExecutor == null) {
            synchronized (lock) {
                if (uploadExecutor == null) {
                    uploadExecutor = new ThreadPoolExecutor(0,
                            1, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(@NonNull Runnable r) {
                                    Thread thread = new Thread(r, "上传埋点数据线程");
                                    return thread;
                                }
                            });
                }
            }
        }
    }

    public interface UploadListener {
        void onUpload(UploadEvent event);
    }

    public Handler getUiHandler() {
        return handler;
    }

    @Nullable
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public final boolean isScreenOn() {
        boolean screenOn = SystemServiceManager.isScreenOn(context);
        return screenOn;
    }

    /**
     * startTime is in elapsedRealtime milliseconds, which pageExit uses to compute durationTime.
     */
    public static class PageInfo2 {
        public String pageName;
        public long startTime;

        public PageInfo2(String pageName, long startTime) {
            this.pageName = pageName;
            this.startTime = startTime;
        }
    }

    /**
     * Fluent builder for explicit events. build() also updates page tracking: the page stack, the
     * static lastPage and pageInfos, and PageTracker. So building a pageview or pageExit changes
     * what later events report. send() builds and queues the event as MSG_ENQUEUE; a null build
     * result is ignored.
     */
    public static class EventBuilder {
        public static PageInfo2 lastPage;
        public static ConcurrentMap<String, PageInfo2> pageInfos = new ConcurrentHashMap<>();
        public List<ConfigModel.GRes> gRes;
        public String pageName;
        @Nullable
        public String pageObjId;
        public List<UploadEvent.PropsM> propsList;
        public boolean isUbtSource;
        public boolean shouldClearPrev;
        public Empty sourceExtra;
        public boolean uploadAtOnce = false;
        public boolean localCache = false;
        /**
         * Set by forStartUp; dispatch marks a startUp event with type 6 for immediate upload.
         */
        public int pageType = 6;
        public Map<String, String> params = new HashMap<>();
        public int metaId;
        public String serviceId;

        /**
         * The default metaId of -1 makes build reject the event unless a positive metaId is set
         * later.
         */
        public EventBuilder() {
            this(-1, null);
        }

        public EventBuilder(int metaId, String service) {
            this.metaId = metaId;
            this.serviceId = service;
        }

        public EventBuilder forPageView(int metaId, String title) {
            return forPageViewWithParams(metaId, title, null);
        }

        public EventBuilder forPageViewWithParams(int metaId, String title, Map<String, String> para) {
            return forPageViewWithObj(metaId, title, para, null);
        }

        public EventBuilder forPageExit(int metaId) {
            return forPageExitWithParams(metaId, null);
        }

        public EventBuilder forPageExitWithParams(int metaId, Map<String, String> para) {
            return forPageExitWithObj(metaId, para, null);
        }

        public EventBuilder forClick(int metaId) {
            return forClickWithModule(metaId, null, null);
        }

        /**
         * Type 6 adds fromBack "0" and type 7 adds fromBack "1"; other types add no fromBack. The
         * install time is always added.
         */
        public EventBuilder forStartUp(int type) {
            serviceId = "startUp";
            this.metaId = 1050;
            this.pageType = type;
            if (type == 6) {
                params.put("fromBack", "0");
            } else if (type == 7) {
                params.put("fromBack", "1");
            }
            params.put("install_time", AppInfo.getInstallTime(TraceApi.getInstance().getContext()));
            return this;
        }

        /**
         * pageObjId is the page object's hashCode as a string, so a view and an exit built from
         * the same object get the same id.
         */
        public EventBuilder forPageViewWithObj(int metaId, String title, Map<String, String> para, Object pageInstance) {
            serviceId = "pageview";
            this.metaId = metaId;
            this.pageName = title;
            this.pageObjId = pageInstance != null ? "" + pageInstance.hashCode() : null;
            this.params.put("currPage", title);
            if (para != null) {
                params.putAll(para);
            }
            Event.setExternalCurrPage(title);
            return this;
        }


        public EventBuilder forPageExitWithObj(int metaId, Map<String, String> para, Object pageInstance) {
            serviceId = "pageExit";
            this.metaId = metaId;
            this.pageObjId = pageInstance != null ? "" + pageInstance.hashCode() : null;
            if (para != null && !para.isEmpty()) {
                params.putAll(para);
            }
            return this;
        }

        public EventBuilder forClickWithModule(int metaId, @Nullable String currModule, @Nullable Map<String, String> para) {
            serviceId = "click";
            this.metaId = metaId;
            if (para != null) {
                params.putAll(para);
            }
            if (currModule != null) {
                params.put("currModule", currModule);
                Event.setSrcModuleStr(currModule);
            }
            return this;
        }

        /**
         * A null key or value is ignored; an existing key is overwritten.
         */
        public EventBuilder addParam(@NonNull String key, String value) {
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        public EventBuilder setMetaId(int id) {
            this.metaId = id;
            return this;
        }

        public EventBuilder setEventType(String type) {
            serviceId = type;
            return this;
        }

        /**
         * Also records the page name as the external previous page, as a side effect.
         */
        public final String getPrevPage() {
            if (lastPage != null) {
                // 设置跨页关系
                Event.setExternalPrePageStr(lastPage.pageName);
                return lastPage.pageName;
            }
            return "";
        }

        public static String getSrcModule() {
            return Event.getSrcModuleStr();
        }

        /**
         * The last built pageview wins over Event's current page; any throwable gives "".
         */
        public final String getCurrPage() {
            try {
                if (lastPage != null) {
                    return lastPage.pageName;
                }
                return Event.getCurrPageStr();
            } catch (Throwable e) {
                DeviceUtils.logException(e);
                return "";
            }
        }

        public void send() {
            dispatch(build());
        }

        /**
         * Events are dropped when the SDK is not ready; startUp with type 6 or uploadAtOnce forces
         * immediate upload.
         */
        public void dispatch(UploadEvent event) {
            if (event == null) {
                return;
            }
            final TraceApi traceApi = TraceApi.getInstance();
            if (traceApi != null && traceApi.isReady() && traceApi.getEventHandler() != null) {
                if ("startUp".equals(event.serviceId) && pageType == 6) {
                    event.setUploadAtOnce(true);
                }
                if (uploadAtOnce) {
                    event.setUploadAtOnce(true);
                }
                traceApi.getEventHandler().sendMessage(traceApi.getEventHandler().obtainMessageObj(EventHandler.MSG_ENQUEUE, event));
            }
        }

        /**
         * An existing logSource is kept. A null or empty map is left unchanged, so an event with
         * no params gets no logSource. Example: {"isAd":"true"} gives "Ad", and {"isAd":"false"}
         * gives "mainApp".
         */
        public final void fillLogSource(Map<String, String> map) {
            if (map == null || map.isEmpty()) {
                return;
            }
            if (map.containsKey("logSource")) { // 存在就不填充覆盖
                return;
            }
            if (map.containsKey("isAd") && "true".equals(map.get("isAd"))) {
                map.put("logSource", "Ad");
            } else {
                map.put("logSource", "mainApp");
            }
        }

        /**
         * Splits the decoded string on "&" and reads currPage and srcModule. currPage becomes the
         * external previous page, and srcModule is stored even when null, which clears the
         * previous value. Any error is reported together with the raw input.
         */
        public static void parseH5TrackInfo(String trackInfo) {
            if (TextUtils.isEmpty(trackInfo)) {
                return;
            }
            String currPage = null;
            String srcModule = null;
            try {
                trackInfo = AppInfo.decode(trackInfo);
                String[] keyValues = trackInfo.split("&");
                for (String kv : keyValues) {
                    if (kv.startsWith("currPage=")) {
                        currPage = kv.substring("currPage=".length());
                    } else if (kv.startsWith("srcModule=")) {
                        srcModule = kv.substring("srcModule=".length());
                    } else if (kv.startsWith("seq=")) {
                        Long.valueOf(kv.substring("seq=".length())).longValue();
                    }
                }
            } catch (Throwable throwable) {
                TraceConfig config = TraceApi.getInstance().getConfig();
                Map data = new HashMap<>();
                data.put("result", "data : " + trackInfo);
                data.put("errMsg", "setH5TackInfo err : " + throwable.getMessage());
                data.put("cid", config.getCid());
                data.put("localCid", config.getCid());
                ConfigLoader.reportError(config, data);
            }

            if (currPage != null) {
                Event.setExternalPrePageStr(currPage);
            }
            Event.setSrcModuleStr(srcModule);
        }

        /**
         * A missing serviceId or a metaId of 0 or less throws in debuggable builds and returns
         * null otherwise, which dispatch ignores. Each serviceId then gets its own handling, a
         * missing currPage is filled in, and the event is recorded in EventStore before being
         * returned. So it is recorded even if dispatch later drops it.
         */
        public UploadEvent build() {
            if (TextUtils.isEmpty(serviceId)) {
                if (DeviceUtils.isDebuggable(TraceApi.getInstance().getContext())) {
                    throw new NullPointerException("埋点创建失败 serviceId 不能为空！");
                }
                return null;
            }
            if (metaId <= 0) {
                if (DeviceUtils.isDebuggable(TraceApi.getInstance().getContext())) {
                    throw new NullPointerException("埋点创建失败 metaId 不能是小于等于0 的数字！");
                }
                return null;
            }
            TraceSwitch.check(metaId, sourceExtra, params);

            if ("clickButton".equals(serviceId)) {
                serviceId = "click";
            }

            switch (serviceId) {
                case "exposure": {
                    String currPage = params.get("currPage");
                    if (TextUtils.isEmpty(currPage)) {
                        String currentPageName = PageTracker.getCurrentPageName();
                        params.put("currPage", currentPageName);
                    }
                    fillLogSource(params);
                    // isLocalCache from params is read only when the field was not already set to
                    // true.
                    if (!localCache && params.containsKey("isLocalCache")) {
                        String localStr = params.get("isLocalCache");
                        localCache = "true".equals(localStr);
                    }
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendExposure(localCache, metaId, params);
                    break;
                }
                case "tabView":
                    fillLogSource(params);
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendClick(params);
                    break;
                case "slipPage": {
                    String currPage = params.get("currPage");
                    if (TextUtils.isEmpty(currPage)) {
                        currPage = PageTracker.getCurrentPageName();
                        params.put("currPage", currPage);
                    }
                    fillLogSource(params);
                    if (!localCache && params.containsKey("isLocalCache")) {
                        String localStr = params.get("isLocalCache");
                        localCache = "true".equals(localStr);
                    }
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendExposure(localCache, metaId, params);
                    break;
                }
                case "dialogClick":
                    fillLogSource(params);
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendClick(params);
                    break;
                case "click": {
                    String currPage = params.get("currPage");
                    if (TextUtils.isEmpty(currPage)) {
                        currPage = PageTracker.getCurrentPageName();
                        params.put("currPage", currPage);
                    }
                    String currModule = params.get("currModule");
                    Event.saveCurrModule(currModule);
                    fillLogSource(params);
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendClick(params);
                    break;
                }
                // currPage is taken from the builder's pageName, then the currPage param, then the
                // entry popped from the stack, then getCurrPage. The duration uses the popped
                // stack entry, or the entry removed from pageInfos if the stack was empty.
                case "pageExit": {
                    PageInfo2 pageInfo;
                    try {
                        // pollLast takes the tail of pageStack, where pageview appends.
                        // The exit is paired with the latest page still on the stack.
                        pageInfo = TraceApi.getInstance().pageStack.pollLast();
                    } catch (Exception ex) {
                        return null;
                    }
                    String currPage = pageName;
                    if (TextUtils.isEmpty(currPage)) {
                        currPage = params.get("currPage");
                        if (TextUtils.isEmpty(currPage)) {
                            if (pageInfo != null) {
                                currPage = pageInfo.pageName;
                            } else {
                                currPage = getCurrPage();
                            }
                        }
                    }
                    if (TraceApi.getInstance().pageTracker != null) {
                        TraceApi.getInstance().pageTracker.onPageExit(currPage, pageObjId, params,
                                (TraceApi.getInstance().getConfig() != null
                                        ? TraceApi.getInstance().getConfig().getCallback()
                                        : null)
                                , metaId);
                    }
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = pageInfo != null ? pageInfo.pageName : getCurrPage();
                    }
                    String key = pageName;
                    // Without any page name there is nothing to pair the exit with, so no event is
                    // built.
                    if (key == null) {
                        return null;
                    }

                    PageInfo2 containerPageInfo = pageInfos.remove(key);
                    if (pageInfo == null) {
                        pageInfo = containerPageInfo;
                    }
                    // A caller-supplied durationTime is kept. Otherwise elapsed time is rounded up
                    // to seconds: start 10,000 ms and now 15,200 ms gives 5.2, stored as "6". With
                    // no page info it is "0".
                    if (pageInfo != null && !params.containsKey("durationTime")) {
                        // 添加时长
                        long durationTime = (long) Math.ceil(((double) (SystemClock.elapsedRealtime() - pageInfo.startTime) / 1000.0));
                        params.put("durationTime", "" + durationTime);
                    } else if (!params.containsKey("durationTime")) {
                        params.put("durationTime", "0");
                    }
                    if (TextUtils.isEmpty(params.get("currPage"))) {
                        params.put("currPage", pageName);
                    }
                    break;
                }
                // Every pageview counts as one show. prevPage starts from the last built pageview
                // and is replaced by PageTracker's parent page when that exists; lastPage comes
                // from PageTracker's previous page and prevModule from the saved source module.
                case "pageview": {
                    params.put("pageShowNum", "1");
                    String currPage0 = params.get("currPage");
                    // 添加到页面堆栈
                    TraceApi.getInstance().pageStack.add(new PageInfo2(currPage0, SystemClock.elapsedRealtime()));
                    if (TraceApi.getInstance().pageTracker != null) {
                        TraceApi.getInstance().pageTracker.onPageView(currPage0, pageObjId);
                    }
                    PageTracker.setCurrentPage(currPage0);
                    params.put("prevPage", getPrevPage());
                    String currentParent = PageTracker.getParentPageName();
                    if (!TextUtils.isEmpty(currentParent)) {
                        params.put("prevPage", currentParent);
                    }
                    String globalPrePage = PageTracker.getPreviousPageName();
                    if (!TextUtils.isEmpty(globalPrePage)) {
                        params.put("lastPage", globalPrePage);
                    }
                    String srcModule = getSrcModule();
                    if (srcModule != null) {
                        params.put("prevModule", srcModule);
                    }
                    final PageInfo2 pageInfo1 = new PageInfo2(pageName, SystemClock.elapsedRealtime());
                    // pageInfos is a ConcurrentHashMap, which rejects null keys, so an entry is
                    // stored only for a non-null pageName. lastPage becomes this page, which the next
                    // pageview reports as prevPage.
                    if (pageName != null) {
                        pageInfos.put(pageName, pageInfo1);
                    }
                    lastPage = pageInfo1;
                    break;
                }
                case "playDrog":
                    fillLogSource(params);
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendClick(params);
                    break;
                case "scrollDepth":
                    fillLogSource(params);
                    EventSender.getInstance(TraceApi.getInstance().getContext()).sendClick(params);
                    break;
                default:
                    break;
            }
            // A last fallback for every event type, including those without a case above.
            if (TextUtils.isEmpty(params.get("currPage"))) {
                params.put("currPage", getCurrPage());
            }
            TraceConfig config = TraceApi.getInstance().getConfig();
            // cid is 0 when no config is set.
            int cid = config != null ? config.getCid() : 0;
            UploadEvent noTagEvent = new UploadEvent(serviceId, TimeUtil.now(),
                    0, metaId, params, true,
                    TraceApi.startTime, gRes, PluginAgent.getSeq(), cid);
            noTagEvent.propsM = propsList;
            noTagEvent.isUbtSource = isUbtSource;
            noTagEvent.shouldClearPrevSource = shouldClearPrev;

            EventStore.getInstance().record(noTagEvent);
            return noTagEvent;
        }
    }

    public void reportBatch(String content) {
        EventStore.getInstance().onBatch(content);
    }

    /**
     * A null event is ignored; a second event for the same page-object key replaces the first.
     */
    public final void cacheEventForPage(Event event) {
        if (event == null) {
            return;
        }
        pendingEvents.put(event.getPageObjStringValue(), event); // put pageExposure to pending events
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isPageEventEnabled() {
        return pageEventEnabled;
    }

    public boolean isPaused() {
        return paused;
    }

    public Event removePendingEvent(String key) {
        return pendingEvents.remove(key);
    }

    /**
     * ConcurrentHashMap iteration allows removal during the loop. Events with no provider are sent
     * as they are. Events whose provider now returns data get it attached and are sent. Events
     * whose provider still returns null stay for the next check.
     */
    public final void flushPendingEvents() {
        if (pendingEvents.size() == 0) {
            return;
        }

        for (Map.Entry<String, Event> entry : pendingEvents.entrySet()) {
            Event event = entry.getValue();
            AutoTraceHelper.IDataProvider dataProvider = event.getDataProvider();
            if (dataProvider == null) {
                sendFinishedEvent(event);
                removePendingEvent(entry.getKey());
                continue;
            }
            Object data = dataProvider.getData();
            if (data != null) {
                event.setPageAppendData(data);
                sendFinishedEvent(event);
                removePendingEvent(entry.getKey());
            }
        }
    }

    /**
     * Repeats every 3 seconds on the event thread until pendingEvents is empty. Each parked page
     * exposure starts its own chain.
     */
    public final void scheduleRetryCheck() {
        getEventHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flushPendingEvents();
                if (!pendingEvents.isEmpty()) {
                    scheduleRetryCheck();
                }
            }
        }, 3000L);
    }

    /**
     * Needs a config; reads its service type.
     */
    public int getPageType() {
        return traceConfig.getServiceType();
    }

    public Gson getGson() {
        return gson;
    }

    public Context getContext() {
        return context;
    }

    public TraceConfig getConfig() {
        return traceConfig;
    }

    /**
     * Grouped as (ready and config set and upload allowed) or forceEnabled, so forceEnabled makes
     * the SDK ready even without a config.
     */
    public boolean isReady() {
        return ready && traceConfig != null && traceConfig.shouldUpload() || forceEnabled;
    }

    /**
     * Does nothing after start. Before that it shows the toast at most once per 10 seconds, and
     * only in debuggable builds. For example, calls at 0 s, 5 s and 11 s from the last check
     * update the window only at 11 s.
     */
    public final void warnIfConfigStale() {
        if (started) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastCheckTime > 10000L) {
            lastCheckTime = now;
            if (isConfigCheckPending()) {
                AppInfo.showToast(context, "SDK还没调用配置文件检测更新，请检查checkTrace()方法是否已调用");
            }
        }
    }

    public boolean isDevDebug() {
        return this.devDebug;
    }

    public boolean isUploadDebug() {
        return uploadDebug;
    }

    /**
     * Without a config, both switches count as on.
     */
    public boolean isPrimarySwitchOn() {
        return traceConfig != null ? traceConfig.isPrimarySwitchOn() : true;
    }

    public boolean isSecondarySwitchOn() {
        return traceConfig != null ? traceConfig.isSecondarySwitchOn() : true;
    }

    /**
     * Only a real change notifies the listener and is persisted.
     */
    public void setDevDebug(boolean devDebug) {
        if (devDebug != this.devDebug) {
            this.devDebug = devDebug;
            if (debugListener != null) {
                debugListener.onDebugChanged(devDebug);
            }
            TraceConfig.putBooleanPref(context, "dev_debug", devDebug);
        }
    }

    /**
     * The pref is written only on change, but debug tracks are loaded on every call with true.
     */
    public void setUploadDebug(boolean v) {
        if (uploadDebug != v) {
            uploadDebug = v;
            TraceConfig.putBooleanPref(context, "upload_debug", v);
        }
        if (v) {
            ConfigLoader.loadDebugTracks(traceConfig.getDebugTracksUrl());
        }
    }

    public interface ReportListener {
        void onReport(String type, String key, String desc, int metaId);
    }

    public interface DebugListener {
        void onDebugChanged(boolean newValue);
    }

    /**
     * Only the first call syncs time, requests native config versions (when a config exists) and
     * registers the network listener. started then stays true, which also stops warnIfConfigStale.
     */
    public void start() {
        if (!started) {
            TimeUtil.syncTime();
            if (traceConfig != null) {
                uploadOsInfoArray(new ConfigInfo.OsInfo(ConfigInfo.TYPE_NATIVE, traceConfig.getAppId(), null));
            }
            registerNetworkListener();
        }
        started = true;
    }

    /**
     * Ignored when no config is set; otherwise passed straight to the callback's log.
     */
    public void trackCustom(String page, String event, Map<String, Object> data) {
        if (traceConfig != null) {
            traceConfig.getCallback().log(page, event, data);
        }
    }

    public String getExternalPage() {
        return externalPage;
    }
}
