package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.UnSupportOptionException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the log uploaders: the collector URLs (set by ServerConfig.configureUrls), the chosen
 * environment (0 online, 1 test, 2 UAT), the host the server steers uploads to, request and failure
 * bookkeeping, and default (empty) upload hooks that each uploader overrides as it needs.
 */
public class BaseUploader {
    /** File upload (xlog) and real-time (xrc) collectors, per environment. */
    public static String xlogUrl = "";
    public static String xrcUrl = "";
    public static String xlogHttpsUrl = "";
    public static String xrcHttpsUrl = "";
    public static String xlogTestUrl = "";
    public static String xrcTestUrl = "";
    public static String xrcUatUrl = "";
    public static String checkoutUrl = "";
    public static String deviceConfigUrl = "";
    /** Response header by which the server names the host for the next uploads. */
    public static String hostHeader = "xlog.host";
    /** Real-time collector of the current environment, without query. */
    public static String uploadBaseUrl;
    /** Where the single-log debug configuration is fetched. */
    public static String debugConfigUrl;
    public static int environment = 0;
    /** Failures in a row after which uploads stop until one request succeeds again. */
    public static final int MAX_FAIL_COUNT = 5;

    private static OkHttpClient realtimeClient;

    public long lastRequestTime = 0;
    public int failCount = 0;
    /** Host named by the server (hostHeader); null keeps the configured one. */
    public String host;

    public BaseUploader() {
        if (uploadBaseUrl == null) {
            applyUrls();
        }
    }

    /** Switches the collectors' environment, keeps it for the next start and uploads what is pending. */
    public static void setEnvironment(Context context, int env) {
        environment = env;
        applyUrls();
        if (context != null) {
            LogConfigStore.getInstance(context).putInt("xlog_env", env);
        }
        LogUploader current = LogUploader.instance;
        if (current != null && current.handler != null) {
            current.handler.sendMessage(current.handler.obtainMessage(19));
        }
    }

    private static void applyUrls() {
        String rt = environment == 1 ? xrcTestUrl : environment == 2 ? xrcUatUrl : xrcUrl;
        uploadBaseUrl = stripQuery(rt);
        debugConfigUrl = checkoutUrl;
    }

    private static String stripQuery(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** The file collector of the current environment, on the host the server named if any. */
    public String getUploadUrl() {
        String url = environment == 1 ? xlogTestUrl : xlogUrl;
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url)) {
            int start = url.indexOf("://");
            if (start > 0) {
                int end = url.indexOf('/', start + 3);
                url = url.substring(0, start + 3) + host + (end > 0 ? url.substring(end) : "");
            }
        }
        return url;
    }

    /** An upload URL is set and the failures in a row stay below MAX_FAIL_COUNT. */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(getUploadUrl()) && failCount < MAX_FAIL_COUNT;
    }

    public void checkSupported() throws UnSupportOptionException {
        if (TextUtils.isEmpty(getUploadUrl())) {
            throw new UnSupportOptionException(5, "log upload url is not set");
        }
    }

    public boolean canUpdate() {
        return false;
    }

    public boolean canUploadSyncLog() {
        return false;
    }

    public String getCacheDir() {
        return null;
    }

    public String getFileDir() {
        return null;
    }

    public String getGlobalParams() {
        return null;
    }

    public String getUploadDir() {
        return null;
    }

    public void onAppBackground() {
    }

    public void onDebugLog(String type, String subType, String content) {
    }

    public void uploadFileList(List<File> list) {
    }

    public void uploadSyncLog(XmLogger.Builder log) {
    }

    /** Sends what the uploader still holds. */
    public void flushLogs() {
    }

    /**
     * Posts data (text as is, anything else as JSON) to the real-time collector on a worker
     * thread; the trace SDK hands its batches here.
     */
    public static void upload(Context context, Object data) {
        if (data == null) {
            return;
        }
        final String body = data instanceof String ? (String) data : new Gson().toJson(data);
        new Thread(() -> postRealtime(body), "xlog-realtime-upload").start();
    }

    /** POSTs a JSON body to the real-time collector; true on a 2xx answer. */
    static boolean postRealtime(String body) {
        String url = environment == 1 ? xrcTestUrl : environment == 2 ? xrcUatUrl : xrcUrl;
        if (TextUtils.isEmpty(url) || body == null) {
            return false;
        }
        synchronized (BaseUploader.class) {
            if (realtimeClient == null) {
                realtimeClient = com.talreto.common.android.lib.network.BackendRedirect.client();
            }
        }
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                    .build();
            try (Response response = realtimeClient.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
