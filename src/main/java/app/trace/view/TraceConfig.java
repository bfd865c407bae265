package app.trace.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the event-tracking client: the collector hosts (set once by ServerConfig.configureUrls),
 * the app's identity (app name, app key), the host callbacks and the upload behaviour. Built with
 * {@link Builder} and handed to {@link TraceApi#init}.
 */
public class TraceConfig {
    public static String collectorUrl = "";
    public static String uatCollectorUrl = "";
    public static String cdnUrl = "";
    public static String debugTrackNameUrl = "";
    public static String debugTracksUrl = "";
    public static String fileServerUrl = "";

    private static final String PREFS = "trace_config";

    /** Receives each batch of events that is ready to go to the log collector. */
    public interface BatchCallback {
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
    private volatile String sessionId;
    private volatile long uploadInterval = 30_000L;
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

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Context getContext() { return context; }

    public TraceHostConfig getCallback() { return callback; }

    public BatchCallback getBatchCallback() { return batchCallback; }

    public String getAppName() { return appName; }

    /** The app key identifies the app at the collector. */
    public String getAppId() { return appKey; }

    public String getCid() { return appKey; }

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

    /** Events go out only when tracking is on and the host allows uploads. */
    public boolean shouldUpload() {
        return enabled && (callback == null || callback.enableUpload());
    }

    public String getDebugTracksUrl() { return debugTracksUrl; }

    public String getDebugTrackNameUrl() { return debugTrackNameUrl; }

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

        public TraceConfig build() { return new TraceConfig(this); }
    }
}
