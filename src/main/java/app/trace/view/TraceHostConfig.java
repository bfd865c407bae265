package app.trace.view;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface TraceHostConfig {

    /**
     * 开关
     */
    boolean open();

    /** Seconds between uploads; values under 30 leave the SDK's own interval. */
    int getUploadInterval();

    /** True once the host holds a track config of its own. */
    boolean isConfigLoaded();

    /** A captured click, with the event made of it (null when no config matched). */
    void onViewClick(String viewId, String pageId, String title, UploadEvent event);

    /**
     * Receives the target URL, so a host can return a different client for each endpoint.
     */
    OkHttpClient getHttpClient(String url);

    Map<String, String> getHeaders();

    /** A diagnostic record (config download, parameter errors, custom traces). */
    void log(String type, String subType, Map<String, Object> data);

    /** Stores an event for the next batch upload. */
    void upload(String type, String serviceId, String content);

    /** Sends an event at once. */
    void uploadNow(String type, String serviceId, String content);

    /** An event reported by a web page. */
    void uploadH5(Map<String, Object> data);

    void setUserInfo(long uid, String token);

    /**
     * Deprecated; log also carries a type and a sub type.
     */
    @Deprecated
    void printLog(String message);
}
