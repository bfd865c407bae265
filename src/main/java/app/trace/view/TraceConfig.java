/*
 * Holds one configuration of the tracking client plus the state that changes at run time. Identity
 * and upload settings are fixed by Builder. Session id, upload interval, config version and
 * start-up hooks are volatile fields set later from any thread. Small switches and the stored
 * config version live in the private preferences file trace_config, read through the application
 * context, so every TraceConfig and DeviceUtils see the same values.
 */
package app.trace.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the event-tracking client: the collector hosts (set once by ServerConfig.configureUrls),
 * the app's identity (app name, app key), the host callbacks and the upload behaviour. Built with
 * {@link Builder} and handed to {@link TraceApi#init}.
 */
public class TraceConfig {
    /**
     * Shared by every instance and empty until set; for example, cdnUrl + "versions" is the
     * version-check address ConfigLoader posts to.
     */
    public static String collectorUrl = "";
    public static String uatCollectorUrl = "";
    public static String cdnUrl = "";
    public static String debugTrackNameUrl = "";
    public static String debugTracksUrl = "";
    public static String fileServerUrl = "";

    private static final String PREFS = "trace_config";

    /** Receives each batch of events that is ready to go to the log collector. */
    public interface BatchCallback {
        /**
         * Called with each batch; the batch's type is left to the implementer.
         */
        void onBatch(Object batch);
    }

    private final Context context;
    private final TraceHostConfig callback;
    private final String appName;
    private final String appKey;
    private final boolean enabled;
    private final String tracksUrl;
    private final int logMode;
    private final BatchCallback batchCallback;
    private final int serviceType;
    /**
     * Volatile so that values written on one thread are seen on others without locking.
     */
    private volatile String sessionId;
    /**
     * Defaults to 30 s until setUploadInterval changes it.
     */
    private volatile long uploadInterval = 30_000L;
    /**
     * Changed only through setConfigLoaded.
     */
    private volatile boolean configLoaded;

    private TraceConfig(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
        this.appName = builder.appName;
        this.appKey = builder.appKey;
        this.enabled = builder.enabled;
        this.tracksUrl = builder.tracksUrl;
        this.logMode = builder.logMode;
        this.batchCallback = builder.batchCallback;
        this.serviceType = builder.serviceType;
    }

    /**
     * Booleans kept under any key of the shared file; putBooleanPref saves in the background with
     * apply().
     */
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that the preferences never hold an activity; every
        // key in this class is in this one file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Context getContext() { return context; }

    public TraceHostConfig getCallback() { return callback; }

    public BatchCallback getBatchCallback() { return batchCallback; }

    public String getAppName() { return appName; }

    /** The app key identifies the app at the collector. */
    public String getAppId() { return appKey; }

    /** Id of the track config in use (0 before any was loaded). */
    public int getCid() { ConfigInfo.VersionInfo info = getVersionInfo(); return info != null ? info.cid : 0; }

    public boolean isEnabled() { return enabled; }

    public String getTracksUrl() { return tracksUrl; }

    public int getLogMode() { return logMode; }

    public int getServiceType() { return serviceType; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public long getUploadInterval() { return uploadInterval; }

    public void setUploadInterval(long uploadInterval) { this.uploadInterval = uploadInterval; }

    public boolean isConfigLoaded() { return configLoaded; }

    public void setConfigLoaded(boolean configLoaded) { this.configLoaded = configLoaded; }

    /** Events go out once a host callback is set (enabled only switches the SDK's own log on). */
    public boolean shouldUpload() {
        return callback != null;
    }

    public String getDebugTracksUrl() { return debugTracksUrl; }

    public String getDebugTrackNameUrl() { return debugTrackNameUrl; }

    /** Lets the host add its fields to each startUp/background event before it is sent. */
    public interface StartUpInterceptor {
        void intercept(TraceApi.EventBuilder builder);
    }

    /**
     * The start-up hooks and version fields are volatile for the same cross-thread reason as the
     * session fields.
     */
    private volatile StartUpInterceptor startUpInterceptor;
    private volatile boolean startUpTraceDelayed;
    private volatile ConfigInfo.VersionInfo versionInfo;
    private volatile ConfigInfo.VersionInfo versionOverride;
    private final Map<String, Boolean> pageStats = new ConcurrentHashMap<>();
    /**
     * A plain HashSet, so every access to it is synchronized on the set.
     */
    private final Set<String> realtimeTags = new HashSet<>();

    public StartUpInterceptor getStartUpInterceptor() { return startUpInterceptor; }

    public void setStartUpInterceptor(StartUpInterceptor interceptor) { this.startUpInterceptor = interceptor; }

    public boolean isStartUpTraceDelayed() { return startUpTraceDelayed; }

    /** Service types 1..4 (RunMode-derived) are the known ones. */
    public boolean isValidServiceType(int type) { return type >= 1 && type <= 4; }

    public void saveServiceType(Context context, int type) {
        // Only stored; a built config keeps the service type given to its builder.
        prefs(context).edit().putInt("service_type", type).apply();
    }

    /** 0 online, 1 test: the collector environment follows the service type (2 online). */
    public int getEnvironment() { return serviceType == 2 ? 0 : 1; }

    /**
     * Same rule as shouldUpload: network use depends only on a host callback being set.
     */
    public boolean getNetworkEnabled() { return callback != null; }

    /** Sample types the host asked for; all events when empty. */
    public Set<String> getSampleTypes() { return Collections.emptySet(); }

    /** The cache-reset switch: set when the stored config has to be dropped on the next start. */
    public boolean isCacheReset() { return getBooleanPref(context, "cache_reset", false); }

    public void clearCachedConfigs(Context context) {
        // Drops the stored version and clears the reset switch in one edit. versionOverride is
        // left as it is, so getVersionInfo still returns it when set.
        prefs(context).edit().remove("version_info").putBoolean("cache_reset", false).apply();
        versionInfo = null;
    }

    public void setPageStatsEnabled(String appVersion, boolean enabled) {
        if (appVersion != null) pageStats.put(appVersion, enabled);
    }

    /** The version of the config in use: an override from the last check, else the stored one. */
    public ConfigInfo.VersionInfo getVersionInfo() {
        if (versionOverride != null) return versionOverride;
        // The stored version is parsed at most once while the field is null; later calls reuse it
        // until clearCachedConfigs or setCachedVersion replaces it.
        if (versionInfo == null && context != null) {
            String json = prefs(context).getString("version_info", null);
            if (json != null) versionInfo = new Gson().fromJson(json, ConfigInfo.VersionInfo.class);
        }
        return versionInfo;
    }

    public void setVersionOverride(ConfigInfo.VersionInfo info) { this.versionOverride = info; }

    public void setCachedVersion(ConfigInfo.VersionInfo info) {
        this.versionInfo = info;
        // Clearing the override makes the given version the one getVersionInfo returns.
        this.versionOverride = null;
    }

    public void saveVersionInfo(Context context, ConfigInfo.VersionInfo info) {
        if (context == null || info == null) return;
        // Only writes preferences, and apply() saves in the background; the in-memory version
        // changes only through setCachedVersion.
        prefs(context).edit().putString("version_info", new Gson().toJson(info)).apply();
    }

    /** Directory where downloaded track configs are kept. */
    public String getConfigPath() {
        // A directory path inside which ConfigLoader reads and writes trace_config.json; null
        // without a context.
        return context == null ? null : new File(context.getFilesDir(), "trace_config").getAbsolutePath();
    }

    /** True when the meta id is marked to be sent at once. */
    public boolean hasTagOverride(String metaId) {
        synchronized (realtimeTags) {
            return realtimeTags.contains(metaId);
        }
    }

    /**
     * Both switches default to on when never written.
     */
    public boolean isPrimarySwitchOn() { return getBooleanPref(context, "primary_switch", true); }

    public boolean isSecondarySwitchOn() { return getBooleanPref(context, "secondary_switch", true); }

    /**
     * Builder defaults: empty names and URL, tracking log off, log mode 0 and service type 0.
     */
    public static class Builder {
        private final Context context;
        private final TraceHostConfig callback;
        private String appName = "";
        private String appKey = "";
        private boolean enabled;
        private String tracksUrl = "";
        private int logMode;
        private BatchCallback batchCallback;
        private int serviceType;

        /**
         * The host callback is fixed here; setCallback below sets only the batch callback.
         */
        public Builder(Context context, TraceHostConfig callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder setAppName(String appName) { this.appName = appName; return this; }

        public Builder setAppKey(String appKey) { this.appKey = appKey; return this; }

        public Builder setEnabled(boolean enabled) { this.enabled = enabled; return this; }

        public Builder setTracksUrl(String tracksUrl) { this.tracksUrl = tracksUrl; return this; }

        public Builder setLogMode(int logMode) { this.logMode = logMode; return this; }

        public Builder setCallback(BatchCallback callback) { this.batchCallback = callback; return this; }

        public Builder setServiceType(int serviceType) { this.serviceType = serviceType; return this; }

        /**
         * Each build copies the current values into a new, independent TraceConfig.
         */
        public TraceConfig build() { return new TraceConfig(this); }
    }
}
