/*
 * Keeps experiment switches in memory and answers lookups by config name, loading them from a
 * cached copy at start-up and from a signed network sync later. init wires up storage, signer,
 * logger and observer from an AbTestConfig, then initCache fills the maps from preferences or from
 * the file fallback. refreshNetwork fetches fresh data, stores it under the same preference key
 * and parses it again. parseModel rebuilds three maps and swaps them in, while resolveConfig reads
 * them, preferring fixed features, logging diverted hits and copying each returned value into
 * preferences. Timings and outcomes go to PendingLogManager as events.
 */
package app.abtest2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmabtest.ABFile;
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature;
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;
import com.ximalaya.ting.android.xmabtest.model.ABExperimentModel;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.http.HttpCallback;
import app.http.HttpClient;
import app.http.ThreadPools;

import app.abtest.logging.AbTestIdStore;
import app.abtest.logging.AbTestLogger;
import app.abtest.logging.LogSink;
import app.abtest.logging.file.FileLogger;
import app.abtest.pending.PendingLogManager;

import org.json.JSONObject;

/**
 * All state is static; init must run first, because resolveConfig and refreshNetwork read config
 * and signature without null checks.
 */
public class AbTestManager {
    public static ISignature signature;
    public static Context context;
    public static ISpUtils spUtils;
    /**
     * This is a shared singleton, so init hands it the configured log helper as a delegate rather
     * than replacing it.
     */
    public static AbTestLogger logger = AbTestLogger.getInstance();
    public static ABFile abFile;
    public static IXAbTestIdObservable observer;
    /**
     * Optional sink that gets every key passed to getConfig; while it is null, lookups are not
     * recorded.
     */
    public static volatile LogSink accessRecorder;

    public static AbTestConfig config;
    /**
     * initialized stops init from running twice. ready turns true once initCache has tried the
     * cached data, whether that worked or failed, and until then every lookup triggers initCache.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public static AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Experiments keyed by xabtestId, used to find the status and diversion flag of the experiment
     * that owns a config.
     */
    public static volatile Map<String, ABExperimentModel.Experiments> experimentsById = new ConcurrentHashMap<>();
    /**
     * Configs keyed by name. parseModel stamps each one with its owner's xabtestId so
     * resolveConfig can get back to experimentsById.
     */
    public static volatile Map<String, ABExperimentModel.Experiments.Config> configsByName = new ConcurrentHashMap<>();
    /**
     * Fixed features are checked before configsByName, so a name present in both returns the fixed
     * one.
     */
    public static volatile Map<String, ABExperimentModel.Experiments.Config> solidConfigsByName = new ConcurrentHashMap<>();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Executor executor = Executors.newSingleThreadExecutor();

    public static ISpUtils getSpUtils() {
        return spUtils;
    }

    public static ABFile getAbFile() {
        return abFile;
    }

    public static void loadCachedModel(String json) {
        parseModel(json);
    }

    public static AtomicBoolean getReadyFlag() {
        return ready;
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        sendEvent(event, params);
    }

    /**
     * Takes config-name-to-experiment-id pairs from the newest model and removes tracker entries
     * whose name has no non-empty id there. It then pushes the remaining tracker text to the
     * observer. A null or empty map returns before touching the tracker, so a model with no named
     * configs leaves old entries in place.
     */
    public static void pruneConfigs(Map<String, String> configIds) {
        if (configIds == null || configIds.isEmpty()) {
            return;
        }

        // 移除已不在配置中的实验记录
        AbTestIdStore tracker = createTracker();
        if (tracker != null && !tracker.isEmpty()) {
            try {
                // Entries are removed through the iterator, which keeps the walk valid for
                // standard collections. An exception is only printed, and the observer is still
                // notified below.
                Iterator<Map.Entry<String, String>> it = tracker.entries().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry != null && TextUtils.isEmpty(configIds.get(entry.getKey()))) {
                        it.remove();

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知
            if (observer != null) {
                observer.update(tracker.toString());
            }
        }
    }

    public static IXAbTestIdObservable getObserver() {
        return observer;
    }

    /**
     * Wraps a name and a value read back from preferences into a Config of type 3. It returns null
     * when either is empty, so a status-6 lookup with nothing cached yields null.
     */
    public static ABExperimentModel.Experiments.Config createConfig(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            ABExperimentModel.Experiments.Config config = new ABExperimentModel.Experiments.Config();
            config.name = name;
            config.value = value;
            config.type = 3;
            return config;
        }
        return null;
    }

    public static String getValue(String category, boolean recordLog) {
        ABExperimentModel.Experiments.Config config = getConfig(category, recordLog);
        if (config != null) {
            return config.value;
        } else {
            return null;
        }
    }

    /**
     * Records the key first, even an empty one, then resolves it. An empty key, a lookup that
     * finds nothing, or any exception from resolveConfig is logged to file and gives null.
     */
    public static ABExperimentModel.Experiments.Config getConfig(String category, boolean recordLog) {
        try {
            // 主动记录读取到的配置
            recordAccess(category);
            if (!TextUtils.isEmpty(category)) {
                return resolveConfig(category, recordLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.write("获取实验异常，message:" + e.getMessage());
        }
        FileLogger.write("没有获取到该实验！！！key:" + category);
        return null;
    }


    public static AbTestLogger getLogger() {
        return logger;
    }

    public static ISpUtils getSpStorage() {
        return spUtils;
    }

    /**
     * Always looks up with logging on. A null or empty value, or an exception, returns
     * defaultValue; for example, a config whose value is "" gives back defaultValue.
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            String val = getValue(key, true);
            if (TextUtils.isEmpty(val)) {
                return defaultValue;
            }
            return val;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static AbTestIdStore createTracker() {
        return new AbTestIdStore();
    }
    /**
     * Fixed features are looked up first, then ordinary configs. When a config's experiment has
     * status 6, the answer is the preference copy written by an earlier lookup, not the live
     * value. When the experiment is diverted and recordLog is true, the hit is logged, stored in
     * the tracker, pushed to the observer and passed to the listener.
     */
    public static ABExperimentModel.Experiments.Config resolveConfig(String category, boolean recordLog) {
        // 缓存尚未加载完成
        if (!(ready.get())) {
            // 初始化，避免 重复初始化
            initCache();
            // 打点，上报
            Map<String, Object> map = new HashMap<>();
            // A lookup made before the cache is ready runs initCache on this thread first, then
            // reports a getKeyEarly event carrying the key.
            map.put("key", category);
            sendEvent("getKeyEarly", map);
        }

        ABExperimentModel.Experiments.Config solidConfig = solidConfigsByName.get(category);

        if (solidConfig != null) {
            return solidConfig;
        }
        ABExperimentModel.Experiments.Config matchConfig = configsByName.get(category);

        if (matchConfig != null) {
            AbTestIdStore tracker = createTracker();

            String userExpId = matchConfig.xabtestId;
            // If no experiment matches the stamped id, the config is still returned and cached,
            // and the status and diversion handling is skipped.
            ABExperimentModel.Experiments exp = experimentsById.get(userExpId);

            if (exp != null) {
                if (exp.expStatus == 6) {
                    // 读取sp中缓存的值
                    String val = spUtils != null ? spUtils.getString(UrlUtils.addPrefix(category, config.env.getPrefix()), null) : null;
                    // Example: env prefix "p_" and key "color" read the preference key "p_color";
                    // if it holds nothing, createConfig returns null.
                    return createConfig(category, val);
                }

                if (exp.isDiversion && recordLog) {
                    // 打点上报，如果是A/B流量。不是所有的
                    logger.log(userExpId);
                    // tracker。 记录，用户给后端请求的信息
                    tracker.put(category, userExpId);


                    // 通知
                    if (observer != null) {
                        observer.update(tracker.toString());
                    }
                    if (config != null && config.listener != null) {
                        config.listener.onExperimentHit(userExpId);
                    }
                }

            }


            FileLogger.write("获取ab实验成功：名称：" + matchConfig.name + " value:" + matchConfig.value + " id:" + matchConfig.xabtestId);

            // 缓存到sp
            if (spUtils != null) {
                // Copies the live value so that, if the experiment later has status 6, a lookup
                // returns the last value seen here.
                spUtils.putString(UrlUtils.addPrefix(category, config.env.getPrefix()), matchConfig.value);
            }
            return matchConfig;
        }

        FileLogger.write("没有获取到该实验！！！");
        return null;
    }

    /**
     * Synchronized so that reloads from initCache and refreshNetwork don't interleave. New maps
     * are filled off to the side and then assigned, so a reader sees either the old or the new
     * content of each field; each of the three fields is assigned separately. A later config with
     * the same name replaces an earlier one. A null experiments or solidFeatures list throws
     * NullPointerException, which both callers catch, and so does a Gson parse error.
     */
    public static synchronized void parseModel(String netData) {

        ABExperimentModel next = new Gson().fromJson(netData, ABExperimentModel.class);

        if (next != null) {

            Map<String, ABExperimentModel.Experiments> nextExperimentsById = new ConcurrentHashMap<>();
            Map<String, ABExperimentModel.Experiments.Config> nextConfigsByName = new ConcurrentHashMap<>();
            Map<String, String> configId = new HashMap<>();

            for (ABExperimentModel.Experiments experiments : next.experiments) {
                if (experiments != null) {
                    nextExperimentsById.put(experiments.xabtestId, experiments);
                    List<ABExperimentModel.Experiments.Config> configs = experiments.configs;
                    if (configs != null && !configs.isEmpty()) {
                        for (ABExperimentModel.Experiments.Config config : experiments.configs) {
                            if (config != null && !TextUtils.isEmpty(config.name)) {
                                // Stamped here so resolveConfig can get from a config back to its
                                // experiment.
                                config.xabtestId = experiments.xabtestId;
                                nextConfigsByName.put(config.name, config);
                                configId.put(config.name, experiments.xabtestId);
                            }
                        }
                    }
                }
            }

            experimentsById = nextExperimentsById;
            configsByName = nextConfigsByName;

            List<ABExperimentModel.Experiments.Config> solidFeatures = next.solidFeatures;
            Map<String, ABExperimentModel.Experiments.Config> nextSolidConfigsByName = new ConcurrentHashMap<>();
            for (ABExperimentModel.Experiments.Config config : solidFeatures) {
                if (config != null && !TextUtils.isEmpty(config.name)) {
                    nextSolidConfigsByName.put(config.name, config);
                }
            }
            solidConfigsByName = nextSolidConfigsByName;

            // The name-to-id map lets pruneConfigs drop tracker entries for configs no longer in
            // the data.
            pruneConfigs(configId);
        }
    }

    /**
     * Synchronized together with the ready check, so simultaneous first lookups load the cache
     * only once. The anonymous Runnable is called directly with run(), so loading finishes on the
     * calling thread before initCache returns. Preferences are read first, and the ABFile copy is
     * used only when they hold nothing. ready is set on success and on exception alike. Only a
     * missing preference store returns before setting it, which leaves later lookups to call this
     * again.
     */
    public static synchronized void initCache() {
        try {
            if (ready.get()) {
                return;
            }

            new Runnable() {
                @Override
                public void run() {
                    try {
                        String jsonStr;
                        if (getSpUtils() == null) return;
                        jsonStr = getSpUtils().getString("key_cache_net_", "");
                        if (TextUtils.isEmpty(jsonStr)) {
                            jsonStr = getAbFile().readString();
                        }

                        FileLogger.write("初始化缓存数据：" + jsonStr);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            loadCachedModel(jsonStr);
                        }
                        getReadyFlag().set(true);
                        Map<String, Object> map = new HashMap<>();
                        map.put("retCode", 0);
                        map.put("errorMsg", "");
                        // costMillis is measured from the "init" mark that init takes.
                        map.put("costMillis", PendingLogManager.getInstance().elapsedSince("init"));
                        reportEvent("init", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getReadyFlag().set(true);
                        FileLogger.write("初始化缓存异常：" + e.getMessage());
                        Map<String, Object> map = new HashMap<>();
                        map.put("retCode", -1);
                        map.put("errorMsg", e.getMessage());
                        map.put("costMillis", PendingLogManager.getInstance().elapsedSince("init"));
                        reportEvent("init", map);
                    }
                }
            }.run();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public static void init(Context appContext, AbTestConfig abTestConfig, boolean isDebug) {
        // A second call returns without doing anything. The order below matters: config and
        // signature are set before applyHttpConfig and initCache read them. abFile exists before
        // initCache may fall back to it. The "init" time mark comes before initCache reports its
        // elapsed time.
        if (initialized.get()) return;
        Objects.requireNonNull(appContext, "context must not be null");

        context = appContext.getApplicationContext();
        PendingLogManager.getInstance().markTime("init");
        // 校验
        Objects.requireNonNull(abTestConfig, "config must not be null");
        config = abTestConfig;

        // sp存储初始化
        if (abTestConfig.spProvider != null) {
            // The preference store name is fixed here; the cached values and the network copy both
            // live in this store.
            spUtils = abTestConfig.spProvider.spProvide(context, "key_sp_name_");
        }
        // 初始化签名
        if (abTestConfig.signature != null) {
            signature = abTestConfig.signature;
        }
        applyHttpConfig();
        // 初始化日志
        if (abTestConfig.logHelper != null) {
            logger.setDelegate(abTestConfig.logHelper);
        }


        // 初始化开关变化的监听
        if (abTestConfig.observer != null) {
            observer = abTestConfig.observer;
        }
        abFile = new ABFile(appContext);

        initialized.set(true);

        initCache();
        PendingLogManager.getInstance().start();
    }

    /**
     * Uses the signer's custom HTTP client config when it supplies one, and otherwise the default
     * built from the application context. Runs in init and again before each sync.
     */
    public static void applyHttpConfig() {
        if (signature != null) {
            HttpClientConfig custom = signature.providerCustomConfig();
            if (custom != null) {
                HttpClient.getInstance().setConfig(custom);
            } else {
                HttpClient.getInstance().setConfig(HttpClientConfig.createDefault(context));
            }
        } else {
            HttpClient.getInstance().setConfig(HttpClientConfig.createDefault(context));
        }
    }



    /**
     * 刷新实验开关数据
     */
    public static void refresh() {
        refreshNetwork(null);
    }

    /**
     * onResult gets statuses passed to onStatus. onSuccess follows a reply that was stored and
     * parsed. onError gets transport failures, and replies that are empty, have a non-zero ret or
     * have no data.
     */
    public interface RefreshCallback {
        void onResult(int status, Object body);
        void onSuccess();
        void onError(Exception e);
    }

    public static void refreshNetwork(RefreshCallback callback) {
        PendingLogManager.getInstance().markTime("refreshNetwork");
        // 加载配置数据
        applyHttpConfig();

        // 构建请求参数
        Map<String, String> params = signature.getRequestParams();

        // 构建签名参数
        // 加入公共参数
        Map<String, String> signatureElement = signature.getCommonSignatureElement();
        // The common elements and the request params are merged, with params winning on duplicate
        // keys, and the signature is computed over that merged map. Only the params plus the
        // signature go into the query string.
        signatureElement.putAll(params);

        // 签名
        final String signatureStr = signature.createSignature(signatureElement);

        // Added after signing, so the signature is not part of the data it signs.
        params.put("signature", signatureStr);

        // 额外的头部
        Map<String, String> headers = signature.getRequestHeader();


        // The env host picks the server, and buildSyncUrl adds a fresh timestamp path segment on
        // each call.
        String url = UrlUtils.buildSyncUrl(config.env.getHost(), params);

        HttpClient.getInstance()
                .newRequest(url)
                .headers(headers)
                .executor(ThreadPools.ioExecutor())
                .enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        // The callback hears every failure, but an exception with no message
                        // returns before any event is reported.
                        if (callback != null) {
                            callback.onError(e);
                        }
                        String errorMessage = e.getMessage();
                        if (TextUtils.isEmpty(errorMessage)) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();

                        int retCode = -1;
                        // Both subclasses are tested before IOException because both extend it;
                        // any other exception stays at -1. Example: a SocketTimeoutException
                        // reports -16.
                        if (e instanceof UnknownHostException) {
                            retCode = -15;
                        } else if (e instanceof SocketTimeoutException) {
                            retCode = -16;
                        } else if (e instanceof IOException) {
                            retCode = -17;
                        }

                        map.put("retCode", retCode);
                        map.put("errorMsg", errorMessage);
                        map.put("costMillis", PendingLogManager.getInstance().elapsedSince("refreshNetwork"));

                        reportEvent("refreshNetwork", map);
                    }

                    @Override
                    public void onStatus(int status, Object body) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("retCode", status);
                        map.put("errorMsg", "");
                        map.put("costMillis", PendingLogManager.getInstance().elapsedSince("refreshNetwork"));
                        reportEvent("refreshNetwork", map);
                        if (callback != null) {
                            callback.onResult(status, body);
                        }

                    }

                    @Override
                    public void onResponse(int code, Object response) {

                        // A body that is not a String, or is empty, counts as an error and, unlike
                        // onFailure, sends no event.
                        if (!(response instanceof String)
                                || TextUtils.isEmpty((String) response)) {
                            if (callback != null) {
                                callback.onError(new NullPointerException("success but empty content"));
                            }
                            return;
                        }
                        JSONObject json;
                        try {
                            String resp = (String) response;
                            json = new JSONObject(resp);

                            // optInt gives 0 when ret is missing, so a reply without ret passes
                            // this check.
                            int ret = json.optInt("ret");
                            if (ret != 0) {
                                if (callback != null) {
                                    callback.onError(new NullPointerException("success but empty ret"));
                                }
                                return;
                            }

                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson == null || dataJson.length() <= 0) {
                                if (callback != null) {
                                    callback.onError(new NullPointerException("success but empty data"));
                                }
                                return;
                            }
                            String netData = dataJson.toString();
                            // 更新缓存
                            if (getSpUtils() != null) {
                                // Written before parsing, under the key initCache reads at the
                                // next start-up.
                                getSpUtils().putString("key_cache_net_", netData);
                            }

                            loadCachedModel(netData);

                            Map<String, Object> map = new HashMap<>();

                            map.put("retCode", 0);
                            map.put("errorMsg", "");
                            map.put("costMillis", PendingLogManager.getInstance().elapsedSince("refreshNetwork"));
                            reportEvent("refreshNetwork", map);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            // Parse errors take the failure path, so the callback gets onError and
                            // an event is reported with the same code mapping, provided the
                            // message is non-empty.
                            onFailure(e);
                        }

                    }
                });
    }

    /**
     * 记录key的读取行为
     */
    public static void recordAccess(String category) {
        // Does nothing until a sink is assigned.
        if (accessRecorder == null) {
            return;
        }

        accessRecorder.write(category);
    }

    /**
     * 发送埋点事件
     */
    public static void sendEvent(String event, Map<String, Object> params) {
        // Every event is logged under the abTest group in PendingLogManager, which also holds the
        // time marks used for costMillis.
        PendingLogManager.getInstance().log("abTest", event, params);
    }

}
