/*
 * A singleton that serves remote configuration values by checking the A/B payload held by
 * AbTestManager first and falling back to items in ConfigCache. initializeWith must run before
 * sync: it attaches the provider to both stores and creates the update executor that access
 * reports go through. sync starts loading in both stores. Each store was built with the shared
 * SyncCallback and its own ready flag, and onSyncResult acts only once both flags are set, then
 * notifies the listeners and re-runs async queries that were parked while waiting. The report
 * methods send events through ReportSink only when sys.itemSelfState is 2.
 */
package app.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.configurecenter.exception.ConfigException;
import com.ximalaya.ting.android.configurecenter.exception.NoCreateSignatureException;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.configurecenter.model.Item;
import com.ximalaya.ting.android.configurecenter.model.Plan;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import app.http.HttpClient;
import app.sign.Callbacks;
import app.sign.SignatureProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ConfigCenter implements Callbacks {
    public static final String TAG = "d";
    /**
     * Environment code read by UrlBuilder.getBaseUrl; the default 1 is neither 4 nor 6, so it
     * selects the production host.
     */
    private int environment2 = 1;
    private Context appContext;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when both stores have reported; addChangeListener uses it to answer a late listener
     * immediately.
     */
    private AtomicBoolean initDone = new AtomicBoolean(false);
    private AtomicBoolean abReady = new AtomicBoolean(false);
    private AtomicBoolean footballReady = new AtomicBoolean(false);
    /**
     * Outcome of the last combined sync; syncInternal resets it to false before loading starts.
     */
    private boolean lastFullSync = false;
    private volatile boolean mainProcess = false;
    private volatile boolean started = false;

    /**
     * The instance is created when getInstance first touches this holder class, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static ConfigCenter instance = new ConfigCenter();
    }

    /**
     * updateExecutor is created in initializeWith, while queryExecutor is created lazily on the
     * first executeQuery.
     */
    private ThreadPoolExecutor updateExecutor;
    private ThreadPoolExecutor queryExecutor;


    /**
     * Field initialisers run top to bottom, so callback must be declared above configCache and
     * abStore; otherwise both stores would receive null.
     */
    private SyncCallback callback = new ConfigNotifier(this);
    private SignatureProvider configProvider;
    private ConfigCache configCache = new ConfigCache(callback,footballReady);
    private AbTestManager abStore = new AbTestManager(callback,abReady);
    private ReportSink reporter;
    /**
     * 0 means not read yet; isSelfStateDisabled fills it from sys.itemSelfState.
     */
    private int selfState = 0;
    /**
     * Filled from sys.itemReadReport after each combined sync; null lets FeedbackReporter pick its
     * own default.
     */
    private String reportMode = null;
    // listeners
    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Told onEnd first on either sync outcome, before parked queries are re-run.
     */
    private final CopyOnWriteArrayList<ActionCallback> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BooleanCallback> updateListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by listener, so one listener has at most one parked query, and a newer query with the
     * same listener replaces the older one.
     */
    private final ConcurrentHashMap<LogCallback, QueryRequest> pendingQueries = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return SingletonHolder.instance;
    }

    public ConfigCenter() {
    }

    /**
     * Same as initializeWith, with LogReporter as the report sink.
     */
    public Callbacks initialize(Context ctx, SignatureProvider provider) {
        return this.initializeWith(ctx, provider, new LogReporter());
    }

    public Callbacks initializeWith(Context ctx, SignatureProvider provider, ReportSink reporter) {
        EncryptUtil.h(ctx).n(ctx);

        this.configProvider = provider;
        this.reporter = reporter;
        // Only the application context is kept, so an Activity passed in is not held.
        this.appContext = ctx.getApplicationContext();

        mainProcess = ProcessUtil.isMainProcess(ctx);
        HttpClient.getInstance().setConfig(HttpClientConfig.a(ctx));

        configCache.setProvider(provider);
        abStore.setConfig(provider);

        AbStorage.init(ctx);

        // Until this runs, runAsync drops its tasks, so access reports made before initialisation
        // are lost.
        this.initUpdateExecutor();

        started = true;

        return this;
    }

    public void sync(Context context, String... groups) throws NoCreateSignatureException {
        syncInternal(context, false, groups);
    }

    /**
     * A null or empty group list returns before anything is reset or loaded, and no exception is
     * thrown. The provider check comes before any store is touched, so a missing provider leaves
     * both stores idle.
     */
    private void syncInternal(Context context, boolean refresh, String... groups) throws NoCreateSignatureException {
        if (groups == null || groups.length <= 0) {
            return;
        }
        lastFullSync = false;
        checkProvider();
        abStore.syncAsync(context);
        configCache.load(context, groups);
        abStore.requestFingerprint(context);
    }

    /**
     * A non-empty A/B value always wins, because Boolean.parseBoolean does not throw: "true" in
     * any case gives true, and any other text such as "yes" gives false. Only a null or empty
     * payload falls back to the cache.
     */
    public boolean getBoolean(String group, String key) throws NonException {
        String val = getRemoteString(group, key);
        try {
            if (!TextUtils.isEmpty(val)) {
                boolean value = Boolean.parseBoolean(val);
                reportItemAccess(group, key, String.valueOf(value), true);
                return value;
            }
        } catch (Exception ignored) {
        }

        // Cache fallback. A missing item or a failed conversion becomes NonException, which the
        // OrDefault variants turn into their default.
        Item item = configCache.findItem(group, key);
        if (item == null) {
            throw new NonException();
        } else {
            try {
                boolean value = item.getBool();
                reportItemAccess(group, key, String.valueOf(value), false);
                return value;
            } catch (Exception e) {
                throw new NonException();
            }
        }
    }

    public boolean getBooleanOrDefault(String group, String key, boolean defaultValue) {
        try {
            return getBoolean(group, key);
        } catch (NonException e) {
            return defaultValue;
        }

    }

    /**
     * Integer.valueOf throws on text such as "1.5" or "abc", and the catch then falls through to
     * the cache item; "42" returns 42 and is reported as an A/B read.
     */
    public int getInt(String paramString1, String paramString2) throws NonException {
        String configContent = getRemoteString(paramString1, paramString2);
        try {
            if (!TextUtils.isEmpty(configContent)) {
                int value = Integer.valueOf(configContent);
                reportItemAccess(paramString1, paramString2, String.valueOf(value), true);
                return value;
            }
        } catch (Exception ignored) {
        }

        Item item = configCache.findItem(paramString1, paramString2);
        if (item == null) {
            throw new NonException();
        } else {
            try {
                int result = item.getInt();
                reportItemAccess(paramString1, paramString2, String.valueOf(result), false);
                return result;
            } catch (Exception e) {
                throw new NonException();
            }
        }
    }

    public int getIntOrDefault(String paramString1, String paramString2, int defValue) {
        try {
            return getInt(paramString1, paramString2);
        } catch (NonException e) {
            return defValue;
        }
    }

    /**
     * Reads only the cache and ignores the A/B payload, unlike the typed getters.
     */
    public Item getItem(String group, String key) {
        Item item = configCache.findItem(group, key);
        if (item != null && item.metaType <= 4) {
            try {
                reportItemAccess(group, key, item.getString(null), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Only null falls back to the cache here, so an empty A/B string is returned as is, while
     * getBoolean and getInt treat it as missing.
     */
    public String getString(String group, String key) throws NonException {
        String configStr = getRemoteString(group, key);
        if (configStr != null) {
            reportItemAccess(group, key, configStr, true);
            return configStr;
        } else {
            Item item = configCache.findItem(group, key);
            if (item == null){
                throw new NonException();
            }else {
                try {
                    configStr = item.getString();
                    reportItemAccess(group, key, configStr, false);
                    return configStr;
                } catch (Exception e) {
                   throw new NonException();
                }
            }
        }

    }

    @Nullable
    private String getRemoteString(String group, String key) {
        try {
            return abStore.getPayloadValue(group, key);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Same A/B-then-cache precedence as getString, but it returns null instead of throwing and
     * does not report. That lets it read sys.itemReadReport without queueing another access
     * report.
     */
    private String getStringValue(String group, String key) {
        String configStr = getRemoteString(group, key);
        if (configStr != null) {
            return configStr;
        } else {
            Item item = configCache.findItem(group, key);
            if (item != null) {
                try {
                    configStr = item.getString();
                    return configStr;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    public String getStringOrDefault(String group, String key, String val) {
        try {
            return getString(group, key);
        } catch (NonException e) {
            return val;
        }
    }

    /**
     * A payload that is not valid JSON falls through to the cache item. The result is null when
     * neither source parses.
     */
    public JSONObject getJsonObject(String group, String key) {
        JSONObject objValue = null;
        String string = getRemoteString(group, key);
        if (string != null) {
            try {
                objValue = new JSONObject(string);
                return objValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Item item = configCache.findItem(group, key);
        if (item != null) {
            try {
                string = item.getJson();
                objValue = new JSONObject(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return objValue;
    }


    /**
     * A null listener and a duplicate are ignored. A listener added after the combined sync is
     * answered at once with lastFullSync and also stays registered for later syncs.
     */
    @Deprecated
    public void addChangeListener(BooleanCallback listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        if (listener != null && initDone.get()) {
            listener.onResult(lastFullSync);
        }
    }

    /**
     * Queries without a listener cannot be parked, because the listener is the map key.
     */
    private void putPendingQuery(QueryRequest request) {
        LogCallback callback = request.listener;
        if (callback != null) {
            pendingQueries.put(callback, request);
        }
    }

    public void removePendingQuery(LogCallback listener) {
        pendingQueries.remove(listener);
    }

    /**
     * All queries share one worker thread, so they resolve in submission order.
     */
    protected void executeQuery(QueryRequest request) {
        if (queryExecutor == null) {
            initQueryExecutor();
        }
        queryExecutor.execute(new ResolveTask(request));
    }

    /**
     * type takes the codes listed in ResolveTask. cancelled must be non-null: ResolveTask reads it
     * whenever no value was resolved and the cache is not expired.
     */
    public static class QueryRequest {
        public String group;
        public String key;
        public LogCallback listener;
        public int type;
        public Object value;
        public AtomicBoolean cancelled;
    }

    /**
     * Resolves a query on the query thread and hands the result to the main thread.
     */
    private class ResolveTask implements Runnable {
        QueryRequest query;

        ResolveTask(QueryRequest query) {
            this.query = query;
        }

        @Override
        public void run() {
            if (query == null) {
                return;
            }
            QueryRequest request = query;
            String result = getRemoteString(request.group, request.key);
            Item item = null;
            // The cache item is fetched only when the A/B payload is null, so a non-null item
            // means the payload was absent.
            if (result == null) {
                item = getItem(query.group, query.key);
            }
            Object value = null;
            // type codes: 1 bool, 2 int, 3 float, 4 string, 7 map, 10 JSON object, 888 the item itself
            try {
                switch (request.type) {
                    case 2:
                        if (item != null) {
                            value = item.getInt();
                        } else {
                            // With neither source present, valueOf(null) throws, the exception is
                            // caught and value stays null. For type 1, Boolean.valueOf(null) gives
                            // false instead.
                            value = Integer.valueOf(result);
                        }
                        break;
                    case 1:
                        if (item != null) {
                            value = item.getBool();
                        } else {
                            value = Boolean.valueOf(result);
                        }
                        break;
                    case 3:
                        if (item != null) {
                            value = item.getFloat();
                        } else {
                            value = Float.valueOf(result);
                        }
                        break;
                    case 4:
                        if (item != null) {
                            value = item.getString();
                        } else {
                            value = result;
                        }
                        break;

                    // Types 7 and 10 read only the cache item, so when an A/B payload exists, item
                    // is null and value stays null.
                    case 7:
                        if (item != null) {
                            value = item.getMap();
                        }
                        break;
                    case 10:
                        if (item != null) {
                            String string = item.getJson();
                            value = new JSONObject(string);
                        }
                        break;
                    case 888:
                        value = item;
                        break;
                    default:
                        break;
                }
            } catch (Exception ignore) {
            }

            // An unresolved query is parked until the next sync outcome. ConfigNotifier sets
            // cancelled before re-running it, so the second pass delivers even a null value
            // instead of parking again.
            if ((value == null) && !configCache.isExpired() && !request.cancelled.get()) {
                putPendingQuery(query);
            } else {
                query.value = value;
                getHandler().post(new CallbackRunnable(query));
            }
        }
    }

    private Handler getHandler() {
        return mainHandler;
    }


    /**
     * Runs on the main thread. It removes the parked entry before calling the listener, so a
     * listener that re-queries from log can park again.
     */
    private class CallbackRunnable implements Runnable {

        QueryRequest query;

        CallbackRunnable(QueryRequest query) {
            this.query = query;
        }

        @Override
        public void run() {
            if (query != null && query.listener != null) {
                ConfigCenter.getInstance().removePendingQuery(this.query.listener);
                this.query.listener.log(this.query.group, this.query.key, this.query.value);
            }
        }
    }

    /**
     * The single thread is created on demand; with a core size of 0 it ends after one second idle
     * and is recreated for the next task.
     */
    private synchronized void initQueryExecutor() {
        if (queryExecutor == null) {
            synchronized (ConfigCenter.getInstance()) {
                if (queryExecutor == null) {
                    queryExecutor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(@NonNull Runnable r) {
                                    return new Thread(r, "configure_center_async_query_thread");
                                }
                            });
                }
            }
        }
    }

    /**
     * The queue is unbounded, so ThreadPoolExecutor never starts more than the 2 core threads; the
     * maximum of 5 and the 5 ms keep-alive have no effect.
     */
    private void initUpdateExecutor() {
        if (updateExecutor == null) {
            synchronized (ConfigCenter.class) {
                if (updateExecutor == null) {
                    updateExecutor = new ThreadPoolExecutor(2, 5, 5, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(@NonNull Runnable r) {
                                    return new Thread(r, "configure center update thread");
                                }
                            });
                }
            }
        }
    }

    /**
     * Both outcomes follow the same order: lifecycle onEnd, re-run parked queries, boolean
     * listeners, then ConfigListener onReady or onError.
     */
    class ConfigNotifier extends SyncCallback {
        private final ConfigCenter center;

        ConfigNotifier(ConfigCenter center) {
            this.center = center;
        }

        @Override
        public void onSuccess() {

            for (Callbacks.ActionCallback callback : center.lifecycleListeners) {
                callback.onEnd();
            }

            // The ConcurrentHashMap iterator tolerates concurrent puts. Entries are removed only
            // later, when CallbackRunnable delivers, not here.
            Iterator<Map.Entry<LogCallback, QueryRequest>> iterator = center.pendingQueries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<LogCallback, QueryRequest> entry = iterator.next();
                if (entry.getKey() != null) {
                    entry.getValue().cancelled.set(true);
                    center.executeQuery(entry.getValue());
                }
            }


            for (Callbacks.BooleanCallback callback : center.updateListeners) {
                callback.onResult(true);
            }

            for (ConfigListener callback : center.listeners) {
                callback.onReady(center);
            }
        }

        @Override
        public void onFailure(Exception ex) {

            for (Callbacks.ActionCallback callback : center.lifecycleListeners) {
                callback.onEnd();
            }
            Iterator<Map.Entry<LogCallback, QueryRequest>> iterator = center.pendingQueries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<LogCallback, QueryRequest> entry = iterator.next();
                if (entry.getKey() != null) {
                    entry.getValue().cancelled.set(true);
                    center.executeQuery(entry.getValue());
                }
            }


            for (Callbacks.BooleanCallback callback : center.updateListeners) {
                callback.onResult(false);
            }

            for (ConfigListener callback : center.listeners) {
                callback.onError(ex);
            }
        }

    }

    /**
     * The stores call onSyncResult and notify*; subclasses decide how the combined result is
     * fanned out.
     */
    abstract class SyncCallback {

        protected abstract void onSuccess();

        protected abstract void onFailure(Exception ex);


        /**
         * Fires only once both ready flags are set, and the outcome is decided by the call that
         * completes the pair. For example, the cache fails first and sets footballReady, and
         * nothing fires; then the A/B sync succeeds, which calls onSuccess with lastFullSync true,
         * and the earlier failure is not carried over.
         */
        void onSyncResult(boolean isSuccess, AtomicBoolean completed, @Nullable final Exception ex) {
            if (completed != null) {
                completed.set(true);
            }

            if (abReady.get() && footballReady.get() ){
                initDone.set(true);
                // Read after each combined sync; null when the key is absent in both sources.
                reportMode = getStringValue("sys","itemReadReport");
                if (isSuccess) {
                    lastFullSync = true;
                    onSuccess();
                } else {
                    lastFullSync = false;
                    onFailure(ex);
                }
            }
        }


        /**
         * Per-store notice: abType "oldAB" goes to onOldAbSuccess and anything else to onSuccess.
         * It does not touch the ready flags.
         */
        void notifyCompleted(String abType) {
            for (ConfigListener callback : listeners) {
                if (TextUtils.equals(abType, "oldAB")) {
                    callback.onOldAbSuccess();
                } else {
                    callback.onSuccess();
                }
            }
        }

        void notifyError(String abType, Exception ex) {
            for (ConfigListener callback : listeners) {
                if (TextUtils.equals(abType, "oldAB")) {
                    callback.onOldAbFailure(ex);
                } else {
                    callback.onFailure(ex);
                }
            }
        }

    }

    /**
     * Sent only when sys.itemSelfState is 2 and a reporter was set.
     */
    public void reportEvent(String group, String type, Map<String, Object> paramins) {
        if (isSelfStateDisabled()) {
            return;
        }
        if (reporter != null) {
            reporter.report(group, type, paramins);
        }
    }

    public void reportPerformance(String source, boolean fullSyncProvider, int usetime) {
        if (isSelfStateDisabled()) {
            return;
        }
        Map<String, Object> paramins = new HashMap<>();
        paramins.put("source", source);
        paramins.put("fullSync", fullSyncProvider);
        paramins.put("cost", usetime);
        if (reporter != null) {
            reporter.report("configureCenter", "performance", paramins);
        }
    }

    /**
     * Also skipped when the device has no network, so failures caused by being offline are not
     * reported.
     */
    public void reportPerformanceError(String source, boolean fullSync, int errCode, String errorMsg) {
        if (isSelfStateDisabled()) {
            return;
        }
        if (!NetworkType.isNetworkAvailable(appContext)) {
            return;//无网不报数据。
        }
        Map<String, Object> paramins = new HashMap<>();
        paramins.put("source", source);
        paramins.put("errCode", errCode);
        paramins.put("errorMsg", errorMsg);
        paramins.put("fullSync", fullSync);
        if (reporter != null) {
            reporter.report("configureCenter", "performance", paramins);
        }
    }

    /**
     * Example: ("ui", "size", "Integer") sends errCode -1 with errorMsg "ui:size,cast
     * error:Integer".
     */
    public void reportCastError(String group, String key, String typeName) {
        if (isSelfStateDisabled()) {
            return;
        }
        Map<String, Object> paramins = new HashMap<>();
        paramins.put("errCode", -1);
        paramins.put("errorMsg", group + ":" + key + ",cast error:" + typeName);
        if (reporter != null) {
            reporter.report("configureCenter", "performance", paramins);
        }

    }

    public int getEnvironment() {
        return environment2;
    }

    /**
     * Stores are cleared only when the code actually changes; for example, 1 to 4 clears both
     * stores, and later URLs use the test host.
     */
    public void setEnvironment(Context context, int environment) {
        if (environment != environment2) {
            environment2 = environment;
            refreshStores(context);
        }
    }

    public void refreshStores(Context context) {
        abStore.clearLocalCache(context);
        configCache.refresh(context);
    }

    /**
     * Error 1015 takes its message from ConfigException's message map.
     */
    private void checkProvider() throws NoCreateSignatureException {
        if (configProvider == null) {
            throw new NoCreateSignatureException(1015, ConfigException.ERR_MESSAGE_MAP.get(1015));
        }
    }

    private boolean isSelfStateDisabled() {
        // reports are only sent when sys.itemSelfState is 2
        if (selfState == 0) {
            selfState = getIntOrDefault("sys", "itemSelfState", 0);
        }
        return selfState != 2;

    }
    /**
     * Silently drops the task if r is null or initializeWith has not created the executor yet.
     */
    public void runAsync(Runnable r){
        if (r != null && updateExecutor != null){
            updateExecutor.execute(r);
        }
    }

    private void reportItemAccess(String group, String key, String value, boolean isAb) {
        // Cache reads pass false and stop here, so only A/B reads are queued for reporting.
        if (!isAb){
            return;
        }
        // The key itemReadReport is skipped in any group.
        if ("itemReadReport".equals(key)){
         return;
        }
        if (value!= null&& value.length()>16){
            //超过16个字，丢弃
            return;
        }
//      report mode  is null，时，runnable中做逻辑处理
        if ("off".equals(reportMode)){
            return;
        }
        runAsync(new FeedbackReporter(group,key,value,isAb));
    }

    /**
     * Runs on the update executor and applies the checks that need a store lookup or the report
     * mode.
     */
    class FeedbackReporter implements Runnable {
        String groupName;
        String name;
        String value;
        boolean isAb;

        FeedbackReporter(String groupName, String name, String value, boolean isAb) {
            this.groupName = groupName;
            this.name = name;
            this.value = value;
            this.isAb = isAb;
        }

        @Override
        public void run() {

            // Lazily loads the mode when no combined sync has filled it yet, and defaults to
            // "onlyab" when the key is missing.
            if (reportMode == null) {
                reportMode = getStringValue("sys", "itemReadReport");
                if (reportMode == null) {
                    reportMode = "onlyab";
                }
            }
            // An A/B read is reported only when its plan exists and has report set. If the lookup
            // throws, the mode check still decides.
            if (isAb && abStore!=null){
                try {
                    Plan plan = abStore.findPlanByKey(groupName,name);
                    if (plan == null || !plan.report){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // "all" reports everything, "onlyab" only A/B reads and "onlyfootball" only cache
            // reads. Any other value, including "off" set after the task was queued, drops the
            // report.
            switch (reportMode) {
                case "all":
                    //全量
                    break;
                case "onlyab":
                    if (isAb) {
                        //只上报只配置中心ab的itemcode
                    } else {
                        return;
                    }
                    break;
                case "onlyfootball":
                    if (isAb) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            if (reporter != null) {
            // One configFeedback event carries the group, the key and the value that was read.
            Map<String, Object> paramins = new HashMap<>(3);
                paramins.put("groupName", groupName);
                paramins.put("name", name);
                paramins.put("value", value);
                reporter.report("configFeedback", "configFeedback", paramins);
            }
        }
    }
}
