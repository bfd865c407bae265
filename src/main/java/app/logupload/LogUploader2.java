/*
 * Uploads single debug log lines over HTTP. onDebugLog parses a "&&"-separated line into a
 * LogEntry, and enqueue submits it to a cached pool. Each UploadCallable puts its entry on a queue
 * bounded at 150 and starts a LogConsumer on a one-thread pool. The consumer drains the queue,
 * adds common device parameters and posts each entry. setDebug turns single-log debug mode on or
 * off; when turning it on, it fetches from debugConfigUrl the type and subType pairs that XmLogger
 * should pick out. The last constructed instance is kept in the static instance field for
 * setDebug.
 */
package app.logupload;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import http.HttpCallback;
import http.HttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报
 */

public class LogUploader2 extends BaseUploader {

    /**
     * Read in the fetch callback; the filter is applied only if debug is still on when the
     * response arrives.
     */
    public static boolean debugEnabled = false;
    public static LogUploader2 instance = null;
    public BlockingQueue<LogEntry> queue;
    public Context context;
    public ExecutorService uploadExecutor;
    public ThreadPoolExecutor syncExecutor;
    public LogDependencies dependencies;

    public LogUploader2(Context appContext, LogDependencies dependencies) {
        this.dependencies = dependencies;
        this.context = appContext;
        uploadExecutor = Executors.newCachedThreadPool();
        // With capacity 150, put in UploadCallable blocks once this many entries are waiting.
        queue = new LinkedBlockingQueue<>(150);
        instance = this;
    }

    public String buildUrl(String type, String subType) {
        // Example: type "play" and subType "start" give uploadBaseUrl?type=play&subType=start; the
        // values are not URL-encoded.
        return uploadBaseUrl + "?" + "type=" + type + "&" + "subType=" + subType;
    }

    /**
     * Re-initializes the shared HttpClient before each request. It uses the dependencies'
     * OkHttpClient when one is given, and otherwise a default config for this context.
     */
    public final void refreshHttpClient() {
        OkHttpClient okHttpClient = null;
        if (null != dependencies) {
            okHttpClient = dependencies.getHttpClient();
        }
        if ((null != okHttpClient)) {
            HttpClientConfig clientConfig = new HttpClientConfig.Builder(this.context)
                    .f(okHttpClient).e();
            HttpClient.getInstance().init(clientConfig);
        } else {
            HttpClient.getInstance().init(HttpClientConfig.a(this.context));
        }
    }

    public final void parseLogLine(String log) {
        try {
            String[] keyValueList = log.split("&&");
            // A line with no "&&" separator is ignored.
            if (null == keyValueList || keyValueList.length <= 1) {
                return;
            }
            StringBuilder builder = new StringBuilder(16);
            Map<String, Object> params = null;
            String type = null;
            String subType = null;
            String logStr = null;
            for (int i = 0; i < keyValueList.length; i++) {
                String keyValue = keyValueList[i];
                if (keyValue == null) {
                    continue;
                }
                // logStr= matches in any letter case and is kept out of the head; its value is
                // taken as is.
                if (keyValue.toLowerCase().startsWith("logStr=".toLowerCase())) {
                    logStr = keyValue.substring("logStr=".length());
                    continue;
                }
                // c= holds a JSON object of extra parameters. A later c= segment replaces the
                // earlier map, and bad JSON aborts the whole line through the outer catch.
                if (keyValue.startsWith("c=")) {
                    String paramsJson = keyValue.substring(2);
                    JSONObject paramsJo = new JSONObject(paramsJson);
                    params = new HashMap<>(4);
                    Iterator<String> it = paramsJo.keys();
                    while (null != it && it.hasNext()) {
                        String key = it.next();
                        Object value = paramsJo.get(key);
                        if (null == value) {
                            value = "";
                        }
                        params.put(key, value);
                    }
                } else {
                    // Every other segment, including type= and subType=, is kept in the head with
                    // a trailing "&&".
                    builder.append(keyValue);
                    builder.append("&&");
                }
                // Only the first type= and the first subType= are used for the URL.
                if (keyValue.startsWith("type=") && type == null) {
                    type = keyValue.substring("type=".length());
                    continue;
                }
                if (keyValue.startsWith("subType=") && subType == null) {
                    subType = keyValue.substring("subType=".length());
                    continue;
                }
            }

            Map<String, Object> cp = new HashMap<>();
            if (null != params && params.size() > 0) {
                cp.putAll(params);
            }
            // Trace: "type=a&&subType=b&&c={"k":1}&&logStr={}" gives type a, subType b, head
            // "type=a&&subType=b&&", params {k=1} and logStr "{}".
            enqueue(new LogEntry(type, subType, builder, cp, logStr));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onDebugLog(String tag, String label, final String log) {
        parseLogLine(log);
    }

    public final void enqueue(LogEntry entry) {
        // If sync logging is off, the executor is shut down for good, so this entry and every
        // later one is dropped even if sync logging is enabled again.
        boolean yes = XmLogger.Control.isEnableSyncLog();
        if (!yes || uploadExecutor.isShutdown()) {
            uploadExecutor.shutdown();
            return;
        }
        uploadExecutor.submit(new UploadCallable(queue, entry));
    }


    /**
     * Throws whatever getGlobal throws; results arrive only through the callback, whose error and
     * failure paths do nothing.
     */
    public final void fetchDebugConfig() throws Exception {
        if (null == dependencies) {
            return;
        }
        refreshHttpClient();
        Map<String, Object> params = new HashMap<>(3);
        Global global = dependencies.getGlobal();
        params.put("appId", global.getAppId());
        params.put("deviceId", global.getDeviceId());
        params.put("os", "android");
        HttpClient.getInstance().request(debugConfigUrl)
                .params(params).enqueue(new HttpCallback() {
            @Override
            public void onSuccess(int i, Object o) {
                if (!(o instanceof String)) {
                    return;
                }

                try {
                    JSONObject jo = new JSONObject((String) o);
                    JSONArray data = jo.optJSONArray("data");
                    if (null == data || data.length() <= 0) {
                        return;
                    }
                    StringBuilder builder = new StringBuilder(data.length() * 4 + 1);

                    for (int j = 0; j < data.length(); j++) {
                        JSONObject element = (JSONObject) data.get(j);
                        String type = element.optString("type");
                        // An empty type or subType becomes "*". Example: data
                        // [{"type":"a"},{"subType":"b"}] builds "a&*,*&b,".
                        if ("".equals(type)) {
                            type = "*";
                        }
                        String subType = element.optString("subType");
                        if ("".equals(subType)) {
                            subType = "*";
                        }
                        builder.append(type);
                        builder.append("&");
                        builder.append(subType);
                        builder.append(",");
                    }

                    if (debugEnabled) {
                        // Hands the pattern list to XmLogger as the single-log filter.
                        XmLogger.Control.setIfDebugSingleLog(true, builder.toString(), null);
                    }
                } catch (JSONException pe) {
                    pe.printStackTrace();
                }
            }

            @Override
            public void onError(int i, Object o) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    public final void startConsumer() {
        // Double-checked lazy creation of one executor shared by all consumers.
        if (null == syncExecutor) {
            synchronized (this) {
                if (null == syncExecutor) {
                    // Core size 0 and at most one thread: tasks wait in the unbounded queue and
                    // run one after another, and the thread ends as soon as it is idle.
                    syncExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable runnable) {
                                    return new Thread(runnable, "xmlog 同步线程");
                                }
                            });
                }
            }
        }
        // Each call queues another LogConsumer; a later consumer that finds the queue already
        // drained exits at once.
        syncExecutor.execute(new LogConsumer());
    }


    public class LogConsumer implements Runnable {

        @Override
        public void run() {
            // Drains until the queue is empty; entries added meanwhile are picked up by this loop
            // or by the consumer queued with them.
            while (queue.size() > 0) {
                LogEntry entry = null;
                Global global = null;
                try {
                    entry = queue.take();
                    try {
                        global = dependencies.getGlobal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Common parameters are rebuilt from getGlobal for each entry.
                    global.checkAppId();
                    global.checkDeviceId();
                    global.checkVersion();
                    global.checkChannel();

                    String commonParams = global.createJsonStr();

                    upload(entry, commonParams);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class UploadCallable implements Callable<Void> {
        public BlockingQueue<LogEntry> queue;
        public LogEntry entry;

        public UploadCallable(BlockingQueue<LogEntry> queue, LogEntry entry) {
            this.queue = queue;
            this.entry = entry;
        }

        @Override
        public Void call() {
            // Runs only while single-log debug mode is on; with it off, the entry is dropped
            // without being queued.
            while (XmLogger.Control.isSingleLogDebug()) {
                try {
                    // Blocks while the queue holds 150 entries; break ends the loop after one
                    // successful put.
                    queue.put(entry);
                    startConsumer();
                    break;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and tries again while debug mode lasts.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


    /**
     * Any failure, HTTP or JSON, is printed, and the entry is not retried.
     */
    public final void upload(LogEntry log, String commonParams) {
        try {
            refreshHttpClient();

            String url = buildUrl(log.type, log.subType);
            JSONObject postBodyJo = new JSONObject();
            if (null != log.params && log.params.size() > 0) {
                // Appends to the entry's own builder, so the head ends with "&&c={json}"; params
                // are sent only when non-empty.
                log.builder.append("c=")
                        .append(new JSONObject(log.params).toString());
            }
            postBodyJo.put("head", log.builder.toString());

            postBodyJo.put("common", new JSONObject(commonParams));
            // logStr must hold a JSON object; otherwise the JSONException ends this upload.
            postBodyJo.put("logStr", new JSONObject(log.logStr));

            Response response = HttpClient.getInstance().request(url)
                    .body(postBodyJo.toString())
                    .execute();
            int code = response.code();
            Map<String, List<String>> headerMap = null;
            if (AppLogger.getInstance().isEnabled()) {
                // Headers are captured before the body is read, and only when AppLogger is
                // enabled.
                headerMap = AppLogger.headersToMap(response.headers());
            }
            String result = null;
            if (response.isSuccessful()) {
                // Only a successful response's body is read; result stays null otherwise.
                result = response.body().string();
                Log.i("debugLog", "上报成功" + result);
            } else {
                Log.e("debugLog", "上报失败！");
            }

            if (AppLogger.getInstance().isEnabled()) {
                AppLogger.NetworkLogRecord logRecord = new AppLogger.NetworkLogRecord();
                // Setting async to false marks this record as a synchronous upload.
                logRecord.async = false;
                logRecord.requestBody = postBodyJo.toString();
                logRecord.url = buildUrl(log.type, log.subType);
                logRecord.code = code;
                logRecord.responseBody = result;
                logRecord.setHeaders(headerMap);
                AppLogger.getInstance().record(logRecord);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so each entry holds a reference to its LogUploader2.
     */
    public class LogEntry {
        public String type;
        public String subType;
        public StringBuilder builder;
        public Map<String, Object> params;
        public String logStr;

        public LogEntry(String type, String subType, StringBuilder builder,
                 Map<String, Object> params, String logStr) {
            this.type = type;
            this.subType = subType;
            this.builder = builder;
            this.logStr = logStr;
            this.params = params;
        }
    }

    /**
     * Calls XmLogger with a null pattern list first; when enabling and an instance exists, the
     * fetch later supplies the list. Fetch errors are printed, not thrown.
     */
    public static void setDebug(boolean isDebug) {
        LogUploader2.debugEnabled = isDebug;
        XmLogger.Control.setIfDebugSingleLog(isDebug, null, null);
        if (isDebug && null != instance) {
            try {
                instance.fetchDebugConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
