/*
 * Moves track configs between the collector, the disk and the trace thread. Network work runs on
 * the shared single worker thread. Every result is posted to the TraceApi event handler instead of
 * being returned, so the handler applies it on its own thread. A non-RN download is written to
 * trace_config.json in the config directory, the same file loadLocalConfig reads at the next
 * start.
 */
package app.trace.view;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.xmtrace.model.ConfigDataModel;
import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.trace.view.util.AppInfo;
import app.trace.view.util.DeviceUtils;
import app.trace.view.util.HttpUploader;
import app.trace.view.util.TraceLogger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the track config: the copy kept on disk, the version check against the collector (answered
 * on the trace thread as MSG_CONFIG_INFO_BACK) and the download of a newer config
 * (MSG_CONFIG_ADJUST_TASK).
 */
public class ConfigLoader {
    private static final String CONFIG_FILE = "trace_config.json";
    /**
     * Volatile because it is set on whatever thread loads the disk copy and read from other
     * threads.
     */
    private static volatile boolean configReady = false;

    /** One config download and its outcome (code 0 = loaded). */
    public static class ConfigTask {
        public final ConfigInfo.VersionInfo versionInfo;
        public final String url;
        public final String configPath;
        public final boolean isRn;
        /**
         * Stays -1 until download finishes. Then 1 means the fetch, parse or write threw, with
         * errMsg holding the message, and 2 means the text parsed to no config.
         */
        public int code = -1;
        public String errMsg;
        /**
         * The raw text received, kept even when parsing fails afterwards.
         */
        public String value;
        public ConfigDataModel dataModel;

        public ConfigTask(ConfigInfo.VersionInfo versionInfo, String url, String configPath, boolean isRn) {
            this.versionInfo = versionInfo;
            this.url = url;
            this.configPath = configPath;
            this.isRn = isRn;
        }
    }

    /** True once a local load has finished (with or without a config). */
    public static boolean isConfigReady() {
        return configReady;
    }

    /** The config kept on disk, or null. */
    public static ConfigDataModel loadLocalConfig(TraceConfig config, Context context) {
        try {
            if (config == null || config.getConfigPath() == null) {
                return null;
            }
            File file = new File(config.getConfigPath(), CONFIG_FILE);
            if (!file.isFile()) {
                return null;
            }
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Gson gives null for an empty file.
            return new Gson().fromJson(json, ConfigDataModel.class);
        } catch (Exception e) {
            DeviceUtils.logException(e);
            return null;
        } finally {
            // Set in finally so that a missing path, a missing file or unreadable JSON still
            // counts as a finished load.
            configReady = true;
        }
    }

    /** Asks the collector which config versions are current for these OS infos. */
    public static void requestConfigInfo(final String appId, final String sessionId, final int environment,
                                         final List<ConfigInfo.OsInfo> osInfos) {
        final TraceApi api = TraceApi.getInstance();
        final TraceConfig config = api.getConfig();
        if (config == null || osInfos == null || osInfos.isEmpty()) {
            return;
        }
        AppInfo.runAsync(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                ConfigInfo.VersionInfos infos = null;
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("appId", appId);
                    body.put("sessionId", sessionId);
                    body.put("env", environment);
                    body.put("osInfos", osInfos);
                    // The POST blocks this worker thread; any failure to send or to parse the
                    // answer lands in the catch.
                    String answer = HttpUploader.post(TraceConfig.cdnUrl + "versions", new Gson().toJson(body), config.getCallback());
                    JsonElement root = JsonParser.parseString(answer);
                    infos = new ConfigInfo.VersionInfos();
                    if (root.isJsonObject()) {
                        JsonObject o = root.getAsJsonObject();
                        if (o.has("data") && o.get("data").isJsonArray()) {
                            // The array is wrapped back into an object with a data member so that
                            // Gson can fill VersionInfos from it.
                            infos = new Gson().fromJson("{\"data\":" + o.get("data") + "}", ConfigInfo.VersionInfos.class);
                        }
                    }
                    // An answer without a data array still counts as success, with empty infos.
                    success = true;
                } catch (Exception e) {
                    TraceLogger.logError("XMTraceApi", "config info request failed: " + e);
                }
                // Sent on success and failure alike. The handler receives [success, first OS info,
                // infos], where infos is null when parsing failed before it was created.
                send(TraceApi.EventHandler.MSG_CONFIG_INFO_BACK, new Object[]{success, osInfos.get(0), infos});
            }
        });
    }

    /** Downloads a config, keeps it on disk and hands it to the trace thread. */
    public static void download(ConfigTask task) {
        TraceConfig config = TraceApi.getInstance().getConfig();
        try {
            // Runs on the calling thread and blocks on the network; BundleManager calls it on the
            // worker thread.
            String json = get(task.url, config);
            task.value = json;
            ConfigDataModel model = new Gson().fromJson(json, ConfigDataModel.class);
            if (model == null) {
                task.code = 2;
                task.errMsg = "empty config";
            } else {
                // Only the app's own config is kept on disk; an RN bundle config is only handed
                // on.
                if (task.configPath != null && !task.isRn) {
                    File dir = new File(task.configPath);
                    dir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(new File(dir, CONFIG_FILE))) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                }
                task.dataModel = model;
                task.code = 0;
            }
        } catch (Exception e) {
            // A failed write also ends here, so a parsed model is dropped and dataModel stays
            // null.
            task.code = 1;
            task.errMsg = String.valueOf(e.getMessage());
        }
        // The task is posted whatever the outcome; the handler reads code to tell the outcomes
        // apart.
        send(TraceApi.EventHandler.MSG_CONFIG_ADJUST_TASK, task);
    }

    /** Fetches the debug track list (debug menu); the answer is only logged. */
    public static void loadDebugTracks(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        AppInfo.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceLogger.log("XMTraceApi", "debug tracks: " + get(url, TraceApi.getInstance().getConfig()));
                } catch (Exception e) {
                    DeviceUtils.logException(e);
                }
            }
        });
    }

    public static void reportError(TraceConfig config, Map data) {
        if (config != null && config.getCallback() != null) {
            // Forwards the error map to the host's log under the trace type and the configError
            // event.
            config.getCallback().log("trace", "configError", data);
        }
    }

    /**
     * Uses the host callback's client for this URL when a callback is set, else the shared backend
     * client.
     */
    private static String get(String url, TraceConfig config) throws IOException {
        OkHttpClient client = config != null && config.getCallback() != null
                ? config.getCallback().getHttpClient(url) : com.talreto.common.android.lib.network.BackendRedirect.client();
        // try-with-resources closes the response and its body after the text is read.
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            // Non-2xx answers become exceptions, so callers handle them like network failures.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().string();
        }
    }

    private static void send(int what, Object obj) {
        TraceApi.EventHandler handler = TraceApi.getInstance().getEventHandler();
        // Without an event handler the result is dropped.
        if (handler != null) {
            Message message = handler.obtainMessageObj(what, obj);
            handler.sendMessage(message);
        }
    }
}
