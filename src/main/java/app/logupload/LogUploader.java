/*
 * Uploads log files from app storage to a server, on one dedicated background thread. Triggers
 * arrive as handler messages: a changed file list, a manual request, app backgrounding, an
 * environment switch, and a self-rescheduling timer. Each trigger ends in uploadFiles, which posts
 * one multipart batch of files plus an encoded global-parameter part. It then reads control
 * headers from the response and deletes the files the server acknowledged. State such as
 * lastRequestTime, serverDelay, uploadInterval and timerInterval is written from the response and
 * read by the gating checks before the next upload.
 */
package app.logupload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.manager.FileUtil;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.Xlog;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.UnSupportOptionException;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.UploadReceiver;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.app.IOnAppStatusChangedListener;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 日志直接上报到服务端
 */

public class LogUploader extends BaseUploader implements IUploadHandler {
    public static String logTag = "LogUploadHandler";
    /**
     * Holds only a suffix until the constructor prepends the package name; the result is the
     * permission a broadcast sender must hold to reach the receiver.
     */
    public static String uploadPermission = ".xmlog.XMLOGUPLOAD";
    public String uploadDir;
    public String uploadUrl;
    public String cacheDirPath;
    public String fileDirPath;
    public String tempDirPath;
    // 消息处理
    public UploadHandler handler;
    public Context appContext;
    public LogDependencies config;
    /**
     * When the selection loop reaches this list index, nextIndex is set to it and the file there
     * is not added to the batch.
     */
    public static int maxFileIndex = 10;
    /**
     * Delay in seconds requested by the server, through the xlog.nextDelay header or the nextDelay
     * body field. isUploadAllowed blocks uploads until lastRequestTime plus this delay has passed.
     */
    public int serverDelay = 0;
    public static FileListCallback uploadCallback;// 上传前回调
    public String processName;
    // 单次上报的最大字节数
    public static int maxBatchBytes = 55 * 1024;
    /**
     * Milliseconds that must pass since both the last request and the last background upload
     * before backgrounding queues another upload. The xlog.bi response header can replace it.
     */
    public int uploadInterval = 15 * 1000;
    /**
     * Only onAppBackground writes this, so it tracks background-triggered uploads alone.
     */
    public long lastUploadTime = 0;
    /**
     * The most recently constructed uploader; triggerUpload acts on it.
     */
    public static LogUploader instance;
    /**
     * Period of the message-17 timer in milliseconds; scheduleTimer keeps it at 15000 or more once
     * set.
     */
    public int timerInterval = 0;
    public boolean uploadEnabled = false;
    public final LogDispatcher syncUploader;
    public final LogUploader2 debugSink;

    /**
     * Order matters here: the handler must exist before LogDispatcher receives it and before
     * scheduleTimer posts to it.
     */
    public LogUploader(Context context, LogDependencies dependencies) {
        config = dependencies;
        appContext = context;
        processName = Util.getProcessName(context);
        uploadUrl = getUploadUrl();
        String filesPath = getFilesDirPath(context);
        cacheDirPath = filesPath + "/xlog_" + processName;
        fileDirPath = filesPath + "/xloggo/xlog_" + processName;
        tempDirPath = filesPath + "/xloggo/tmp_xlog_" + processName;
        uploadPermission = context.getPackageName() + uploadPermission;
        // 消息处理
        HandlerThread handlerThread = new HandlerThread("XmLog_upload_thread");
        // 优先级最高
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
        syncUploader = new LogDispatcher(context, dependencies, handler);
        debugSink = new LogUploader2(context, dependencies);
        UploadUtil.init(context);
        // 接收上报广播
        UploadReceiver receiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ximalaya.ting.android.XMLog");
        // The system delivers only broadcasts whose sender holds uploadPermission.
        context.registerReceiver(receiver, intentFilter, uploadPermission, null);
        // 注册静态实例
        registerInstance();
        // First timer upload fires 25 seconds after construction; later periods come from
        // scheduleTimer and the server's xlog.ti header.
        scheduleTimer(15000 + 10000);
        registerAppStatusListener();
        // In debug builds the environment is restored from the stored xlog_env value, defaulting
        // to 0.
        if (UploadUtil.isDebug(context)) {
            BaseUploader.setEnvironment(context, LogConfigStore.getInstance(context).getInt("xlog_env", 0));
        }
    }

    /**
     * These static pass-throughs give UploadHandler access to the outer uploader's members.
     */
    public static void uploadFilesFrom(LogUploader uploader, List list, int i) throws Exception {
        uploader.uploadFiles(list, i);
    }

    public static void uploadPending(LogUploader object) throws Exception {
        object.uploadPendingLogs();
    }

    public static int getTimerInterval(LogUploader object) {
        return object.timerInterval;
    }

    public static void scheduleTimerOf(LogUploader object, int i) {
        object.scheduleTimer(i);
    }

    public static Context getAppContext(LogUploader object) {
        return object.appContext;
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * Does nothing until an uploader has been constructed; otherwise it goes through the same
     * gating as requestUpload.
     */
    public static void triggerUpload() {
        LogUploader current = instance;
        if (current != null) {
            current.requestUpload();
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        LogUploader2.setDebug(enabled);
    }

    /**
     * Requires dependencies, an enabled config, the time gates of isUploadAllowed and an available
     * network, all together.
     */
    @Override
    public boolean canUpdate() {
        //最好加别的判断
        return config != null && config.isEnabled() && isUploadAllowed()
                && UploadUtil.isNetworkAvailable(appContext);//网络很差不上报
    }

    @Override
    public boolean canUploadSyncLog() {
        return syncUploader != null && syncUploader.isSyncUploadAvailable();
    }

    @Override
    public String getCacheDir() {
        return cacheDirPath;
    }

    @Override
    public String getFileDir() {
        return fileDirPath;
    }

    /**
     * Returns null when the uploader is unavailable, when config has no Global, or when Gson
     * serialization throws.
     */
    @Override
    public String getGlobalParams() {
        String globalStr = null;
        if (isAvailable()) {
            try {
                Global global = config.getGlobal();
                if (global != null) {
                    globalStr = new Gson().toJson(global);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return globalStr;
    }

    @Override
    public String getUploadDir() {
        return uploadDir;
    }

    /**
     * The sync dispatcher is flushed on every backgrounding. The upload message is queued only
     * when isIntervalElapsed holds, for example not when the last request was 10 s ago and
     * uploadInterval is 15000.
     */
    @Override
    public void onAppBackground() {
        Logger.e("logUpload", "lh--" + uploadInterval + " " + lastRequestTime);
        if (syncUploader != null) {
            syncUploader.flush();
        }
        if (isIntervalElapsed()) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(18));
            }
            lastUploadTime = System.currentTimeMillis();
        }
    }

    public final void registerAppStatusListener() {
        XmAppHelper.registerAppStatusChangedListener(new IOnAppStatusChangedListener() {
            @Override
            public void onBackground(Intent topActivity) {
                LogUploader.this.onAppBackground();
            }

            @Override
            public void onForeground(Intent topActivity) {
            }
        });
    }

    // 判断是否可以上报
    public final boolean isUploadAllowed() {
        // Two gates must pass together. First, any server delay: with serverDelay 30 and the last
        // request 20 s ago this is false; at 31 s it is true and the delay is cleared. Second, a
        // fixed 15 s since the last request. A lastRequestTime of 0 means no request yet and
        // passes both.
        long currentTimeMillis = System.currentTimeMillis();
        boolean delayPassed;
        if (serverDelay > 0 && lastRequestTime > 0) {
            delayPassed = lastRequestTime + ((long) (serverDelay * 1000)) <= currentTimeMillis;
            if (delayPassed) {
                serverDelay = 0;
            }
        } else {
            delayPassed = true;
        }
        boolean intervalPassed = lastRequestTime <= 0 || currentTimeMillis - (lastRequestTime + 15000L) >= 0;
        return isAvailable() && delayPassed && intervalPassed;
    }

    @Override
    public void onDebugLog(String str, String str2, String str3) {
        if (debugSink != null) {
            debugSink.onDebugLog(str, str2, str3);
        }
    }

    /**
     * Buffered logs are flushed to disk first, so the directory listing includes them; the whole
     * listing is then uploaded starting at index 0.
     */
    public final void uploadPendingLogs() throws Exception {
        if (canUpdate()) {
            XmLogger.manualFlushFile();
            List<File> allFiles = FileUtil.getAllFile(tempDirPath);
            if (allFiles != null && allFiles.size() > 0) {
                uploadFiles(allFiles, 0);
            }
        }
    }

    public final void registerInstance() {
        instance = this;
    }

    /**
     * A new client is built on each call with longer upload timeouts. When config supplies a
     * client it is derived with newBuilder; otherwise a fresh builder goes through
     * BackendRedirect.apply.
     */
    public final OkHttpClient createHttpClient() {
        // 上报网络时间更长
        OkHttpClient configuredClient = config != null ? config.getHttpClient() : null;
        return configuredClient != null ?
                configuredClient.newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build()
                : com.talreto.common.android.lib.network.BackendRedirect.apply(new OkHttpClient.Builder())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 请求上报
     */
    public final void requestUpload() {
        // Same gating as canUpdate's time checks; the actual upload then runs as message 16 on the
        // handler thread.
        if (!isUploadAllowed()) return;
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(16));
    }

    @Override
    public synchronized void uploadFileList(List<File> list) {
        if (list != null && list.size() > 0) {
            if (config == null) {
                return;
            }
            // 消息处理
            if (handler == null) {
                Log.e(logTag, "初始化未完成或者初始化错误，请检查初始化流程");
                return;
            }
            handler.sendMessage(handler.obtainMessage(8, list));
        }
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder recentSnapshot) {
        if (syncUploader != null) {
            syncUploader.dispatchLog(recentSnapshot);
        }
    }

    /**
     * Always false when uploadInterval is 0 or less. With 15000, both lastRequestTime and
     * lastUploadTime must be at least 15 s old.
     */
    public final boolean isIntervalElapsed() {
        boolean z = false;
        if (uploadInterval > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            z = currentTimeMillis - (lastRequestTime + ((long) uploadInterval)) >= 0
                    && (currentTimeMillis - (lastUploadTime + ((long) uploadInterval))) >= 0;
        }
        return z;
    }

    /**
     * Any pending timer message is always removed first, so at most one is queued. Passing 0 only
     * cancels and leaves timerInterval unchanged. Smaller positive or negative values clamp to
     * 15000, e.g. 5000 becomes 15000, while 600000 is kept.
     */
    public final void scheduleTimer(int time) {
        if (time == 0) {
            handler.removeMessages(17);
        } else {
            handler.removeMessages(17);
            if (time < 15000) {
                timerInterval = 15000;
            } else if (time != timerInterval) {
                timerInterval = time;
            }
            if (timerInterval >= 15000) {
                handler.sendMessageDelayed(handler.obtainMessage(17), (long) timerInterval);
            }
        }
    }

    /**
     * Sends one batch from startIndex and, on success with no server delay, recurses synchronously
     * for the files that remain. Exceptions other than those handled below reach the caller,
     * UploadHandler.
     */
    public final void uploadFiles(List<File> fileList, int startIndex) throws Exception {
        // The server can switch sending off through the xlog.send header of an earlier response.
        if (XmLogger.Control.isNotSend()) {
            return;
        }
        FileListCallback callback = uploadCallback;
        if (callback != null) {
            callback.onFiles(fileList);
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        boolean networkLogEnabled = AppLogger.getInstance().isEnabled();
        StringBuilder stringBuilder = null;
        if (networkLogEnabled) {
            stringBuilder = new StringBuilder();
        }
        int nextIndex = startIndex;
        int fileCount = 0;
        long totalSize = 0;
        long uploadSize = 0;
        // Missing entries and directories are skipped. nextIndex advances only for files added to
        // the batch, so it equals startIndex plus the number of files added.
        for (int index = startIndex; index < fileList.size(); index++) {
            File file = fileList.get(index);
            if (file.exists() && file.isFile()) {
                totalSize += file.length();
                // 单个文件不能超过160K
                if (index == maxFileIndex) {
                    nextIndex = maxFileIndex;
                } else if (file.length() > 10L * 16L * 1024L) {
                    file.delete();
                } else if (uploadSize + file.length() < maxBatchBytes || fileCount < 1) {
                    RequestBody fileBody = RequestBody.create(mediaType, file);
                    multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
                    if (stringBuilder != null && FeatureSwitch.getInstance().getListener() != null) {
                        FeatureSwitch.getInstance().getListener();
                    }
                    uploadSize += file.length();
                    fileCount++;
                    nextIndex++;
                }
            }
        }
        // Nothing was selected, so no request is made and lastRequestTime is untouched.
        if (fileCount == 0) {
            return;
        }
        Global global = config.getGlobal();
        if (global == null) {
            return;
        }
        global.checkAppId();
        global.checkDeviceId();
        global.checkVersion();
        global.checkChannel();
        // Each request carries its own send time.
        global.setSendTime(System.currentTimeMillis());
        String globalJson = UploadUtil.toJson(global);
        if (!TextUtils.isEmpty(globalJson)) {
            // The global JSON is encoded, then XOR-combined with the configured key, or with the
            // built-in key when config returns null.
            String key = config.getEncryptKey();
            if (key == null) {
                key = "ENCRYPT_KEY_HERE";
            }
            multipartBuilder.addFormDataPart("g", null,
                    RequestBody.create(null, XorCipher.xor(UploadUtil.encode(globalJson, "UTF-8"), key)));
            if (stringBuilder != null) {
                stringBuilder.append("global=");
                stringBuilder.append(globalJson);
            }
        }
        // Bytes in the scanned range that did not go in this batch. Deleted oversize files count
        // too, since totalSize is summed before deletion: 200000 total with 56000 sent gives
        // 144000. The value is clamped at 0.
        long pending = totalSize - uploadSize;
        if (pending <= 0) {
            pending = 0;
        }
        multipartBuilder.addFormDataPart("pending", pending + "");
        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder().url(getUploadUrl())
                .header("Content-Type", "text/html; charset=utf-8;").post(requestBody).build();
        Response response = null;
        boolean checkLogDir = false;
        try {
            // Runs before the network call and may throw UnSupportOptionException.
            checkSupported();
            OkHttpClient httpClient = createHttpClient();
            // Set before execute, so a failed request still starts the 15 s gate in
            // isUploadAllowed.
            lastRequestTime = System.currentTimeMillis();
            response = httpClient.newCall(request).execute();
            if ("true".equals(response.header("xlog.send", null))) {
                XmLogger.Control.setNotSend(true);
            } else {
                XmLogger.Control.setNotSend(false);
            }
            // A non-empty host header replaces the inherited host field.
            String header = response.header(BaseUploader.hostHeader, null);
            if (!TextUtils.isEmpty(header)) {
                host = header;
            }
            header = response.header("xlog.write", null);
            // An absent header or "__null__" leaves the closed write types as they are; otherwise
            // the comma-separated list replaces them.
            if (!(header == null || "__null__".equals(header))) {
                XmLogger.Control.setCloseWriteTypes(Arrays.asList(header.split(",")));
            }
            // Unparsable values are ignored and serverDelay keeps its value.
            header = response.header("xlog.nextDelay", null);
            if (header != null) {
                try {
                    serverDelay = Integer.valueOf(header).intValue();
                } catch (Exception e) {
                }
            }
            // Without xlog.ti the timer falls back to 600000 ms. A header value is in seconds,
            // clamped to at least 15 s. For new users with ti 60 and x-xlog-new-user-ti 30 the
            // result is 30000; without that header it is 15000.
            header = response.header("xlog.ti", null);
            if (header == null) {
                scheduleTimer(600000);
            } else {
                try {
                    int interval = Integer.parseInt(header) * 1000;
                    if (interval < 15000) {
                        interval = 15000;
                    } else if (XmLogger.getConfig().isNewUser()) {
                        header = response.header("x-xlog-new-user-ti", null);
                        if (header != null) {
                            int newUserInterval = Integer.parseInt(header);
                            if (newUserInterval > 15) {
                                interval = newUserInterval * 1000;
                            } else {
                                interval = 15000;
                            }
                        } else {
                            interval = 15000;
                        }
                    }
                    scheduleTimer(interval);
                } catch (Exception e) {
                }
            }

            // The value is in seconds; 15 or less becomes 15000 ms, so 20 becomes 20000.
            header = response.header("xlog.bi", null);
            if (header != null) {
                try {
                    int batchInterval = Integer.parseInt(header);
                    if (batchInterval > 15) {
                        uploadInterval = batchInterval * 1000;
                    } else {
                        uploadInterval = 15000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int code = response.code();
            Map headers = AppLogger.getInstance().isEnabled() ? AppLogger.toHeaderMap(response.headers()) : null;
            String responseBody;
            // The body must be JSON with a "msg" string. A missing or non-JSON body throws and
            // lands in the generic catch, where it counts as a failure.
            if (response.isSuccessful()) {
                failCount = 0;
                responseBody = response.body().string();
                JSONObject jsonObject = new JSONObject(responseBody);
                String msg = jsonObject.getString("msg");
                if (serverDelay <= 0) {
                    serverDelay = jsonObject.optInt("nextDelay", 0);
                }
                // 删除服务端已接收的文件
                for (String fileName : msg.split(",")) {
                    for (File file : fileList) {
                        if (fileName.equals(file.getName()) && file.exists()) {
                            file.delete();
                            break;
                        }
                    }
                }
                // Continues with the next batch only when no server delay is pending and nextIndex
                // lies inside the list and above 0.
                if (nextIndex < fileList.size() && nextIndex > 0 && serverDelay <= 0) {
                    uploadFiles(fileList, nextIndex);
                }
                // Small delays are stretched to 2d + 10 seconds, e.g. 5 becomes 20.
                if (serverDelay > 0 && serverDelay < 10) {
                    serverDelay = serverDelay + (serverDelay + 10);
                }
            } else {
                // A non-2xx status clears the delay, counts a failure and marks the log directory
                // for checking.
                serverDelay = 0;
                failCount++;
                responseBody = null;
                checkLogDir = true;
            }
            // stringBuilder is non-null here, because both it and this flag come from the same
            // isEnabled check.
            if (networkLogEnabled) {
                AppLogger.NetworkLogRecord networkLogRecord = new AppLogger.NetworkLogRecord();
                networkLogRecord.intercepted = false;
                networkLogRecord.requestBody = stringBuilder.toString();
                networkLogRecord.url = getUploadUrl();
                networkLogRecord.code = code;
                networkLogRecord.responseBody = responseBody;
                networkLogRecord.setHeaders(headers);
                AppLogger.getInstance().addRecord(networkLogRecord);
            }
        } catch (UnSupportOptionException unSupportOptionException) {
            // debug 阶段抛出
            if (UploadUtil.isDebug(appContext)) {
                throw unSupportOptionException;
            }
        } catch (IOException e) {
            // Network failures are treated like a non-2xx response.
            serverDelay = 0;
            failCount++;
            checkLogDir = true;
        } catch (Exception e) {
            serverDelay = 0;
            failCount++;
            checkLogDir = true;
            if (e instanceof UnSupportOptionException) {
                throw e;
            }
        } finally {
            // The log directory is checked only after a failure, and the response is always closed
            // so its connection is released.
            if (checkLogDir) {
                Xlog.checkLogDir();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Bound to the dedicated looper, so all uploads run one at a time on that thread.
     */
    public class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 8) {
                    // 文件改变 触发上报
                    Logger.e("logUpload", "lh--文件改变触发上报");
                    if (msg.obj != null) {
                        uploadFilesFrom(LogUploader.this, (List) msg.obj, 0);
                    }
                } else if (msg.what == 16) {
                    // 主动触发上报
                    uploadPending(LogUploader.this);
                } else if (msg.what == 18) {
                    // App退后台触发上报
                    Logger.e("logUpload", "lh--退后台触发上报");
                    uploadPending(LogUploader.this);
                } else if (msg.what == 19) {
                    // App切换环境触发上报
                    Logger.e("logUpload", "lh--切换环境触发上报");
                    uploadPending(LogUploader.this);
                } else if (msg.what == 17) {
                    Logger.e("logUpload", "lh--时间间隔触发上报");
                    // 定时触发上报
                    if (getTimerInterval(LogUploader.this) >= 15000) {
                        scheduleTimerOf(LogUploader.this, getTimerInterval(LogUploader.this));
                    }
                    uploadPending(LogUploader.this);
                }
            } catch (Exception e) {
                // All failures are swallowed, except code-5 UnSupportOptionException in debug
                // builds, which crashes the upload thread.
                e.printStackTrace();
                if (e instanceof UnSupportOptionException) {
                    if (((UnSupportOptionException) e).getCode() == 5
                            && UploadUtil.isDebug(getAppContext(LogUploader.this))) {
                        // debug 阶段不被支持闪退
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }
        }
    }
}
