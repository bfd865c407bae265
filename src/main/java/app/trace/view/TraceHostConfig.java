package app.trace.view;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface TraceHostConfig {

    /**
     * 开关
     */
    boolean open();

    int dispatchInterval();

    boolean enableUpload();

    void uploadEvent(String type, String tag, String content, UploadEvent event);

    /**
     * Receives the target URL, so a host can return a different client for each endpoint.
     */
    OkHttpClient getHttpClient(String url);

    Map<String, String> getCommonParams();

    void reportEvent(String type, String tag, Map<String, Object> properties);

    void reportTime(long time, String tag);

    void logInfo(String type, String tag, String message);

    void logError(String type, String tag, String message);

    /**
     * Deprecated; logInfo and logError also carry a type and a tag.
     */
    @Deprecated
    void printLog(String message);
}
