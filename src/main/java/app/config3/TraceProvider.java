/*
 * Adapts the tracing library's host callbacks to the app: it hands out one shared OkHttpClient,
 * builds request headers from QHttpClient, and writes trace events through XmLogger. Events from
 * upload and uploadNow also go to AnalyticsStartup.handleTraceData, while log, printLog and
 * uploadH5 reach only XmLogger and the debug log. The tracing side is always told that tracing is
 * open and its config loaded.
 */
package app.config3;

import android.text.TextUtils;

import com.talreto.common.android.lib.network.QHttpClient;
import com.talreto.common.android.lib.util.UtilLog;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.HashMap;
import java.util.Map;

import app.startup2.AnalyticsStartup;
import app.trace.view.TraceHostConfig;

import okhttp3.OkHttpClient;

public class TraceProvider implements TraceHostConfig {
    public final OkHttpClient httpClient;

    public TraceProvider(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public OkHttpClient getHttpClient(String url) {
        // The url is ignored; every request uses the client given to the constructor.
        return httpClient;
    }

    @Override
    public boolean open() {
        return true;
    }

    @Override
    public boolean isConfigLoaded() {
        return true;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // If a QHttpClient call throws, the entries put before it remain, so the map may hold
        // Cookie alone, Cookie and Accept, or nothing.
        try {
            map.put("Cookie", QHttpClient.INSTANCE.getCookie());
            map.put("Accept", "*/*");
            map.put("user-agent", QHttpClient.INSTANCE.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void log(String type, String pageId, Map<String, Object> attr) {
        UtilLog.INSTANCE.d("XMTraceProvider", "-----postLog 000 type " + type + " subType " + pageId);
        XmLogger.log(XmLogger.Builder.buildLog(type, pageId).putObject(attr));
    }

    @Override
    public void uploadNow(String type, String pageId, String content) {
        UtilLog.INSTANCE.d("XMTraceProvider", "------saveTraceDataSync type " + type + " content " + content);
        // Events sent at once are written with syncLog, while the others go through log.
        XmLogger.syncLog(XmLogger.Builder.buildLog(type, pageId).setContent(content));
        // Both kinds also pass their content to AnalyticsStartup.
        AnalyticsStartup.Companion.handleTraceData(content);
    }

    /**
     * Writes through XmLogger.log, unlike uploadNow, which uses syncLog.
     */
    @Override
    public void upload(String type, String pageId, String content) {
        XmLogger.log(XmLogger.Builder.buildLog(type, pageId).setContent(content));
        UtilLog.INSTANCE.d("XMTraceProvider", "-----saveTraceData 111 type " + type + " content " + content);
        AnalyticsStartup.Companion.handleTraceData(content);
    }

    @Override
    public void printLog(String s) {
        // Null or empty strings are dropped before reaching either logger.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        XmLogger.log(s);
        UtilLog.INSTANCE.d("XMTraceProvider", "-----saveTraceData 000 s " + s);
    }

    @Override
    public void uploadH5(Map<String, Object> data) {
        // Web page events are written like the app's own events.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Sent as type vtTrack with page id h5, so the map becomes the event's attributes.
        log("vtTrack", "h5", data);
    }

    @Override
    public void setUserInfo(long uid, String token) {

    }

    @Override
    public void onViewClick(String type, String moduleId, String expend, UploadEvent uploadEvent) {

    }

    @Override
    public int getUploadInterval() {
        // Returns a fixed 10 whatever the state.
        return 10;
    }
}
