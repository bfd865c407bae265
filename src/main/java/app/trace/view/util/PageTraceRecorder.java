/*
 * Measures how long each page instance stays shown. onPageView stamps the current time under a
 * page#pageObjId key, and onPageExit removes that stamp and, in debug mode with a host, logs the
 * elapsed milliseconds. Both methods synchronize on the recorder, which guards the shared map.
 */
package app.trace.view.util;

import java.util.HashMap;
import java.util.Map;

import app.trace.view.TraceHostConfig;

/**
 * Keeps the time each page instance was shown; on exit in debug builds the stay is logged to the
 * host.
 */
public class PageTraceRecorder {
    public final boolean debug;
    private final Map<String, Long> shown = new HashMap<>();

    public PageTraceRecorder(boolean debug) {
        this.debug = debug;
    }

    private static String key(String page, String pageObjId) {
        return page + "#" + pageObjId;
    }

    public synchronized void onPageView(String page, String pageObjId) {
        shown.put(key(page, pageObjId), System.currentTimeMillis());
    }

    public synchronized void onPageExit(String page, String pageObjId, Map<String, String> params,
                                        TraceHostConfig host, int metaId) {
        // The stamp is removed before the debug check, so exits drop their entry even when nothing
        // is logged. For example, a view at 1000 and an exit at 1600 give stayMs 600, and an exit
        // with no prior view gives -1.
        Long start = shown.remove(key(page, pageObjId));
        if (!debug || host == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        data.put("metaId", metaId);
        data.put("stayMs", start != null ? System.currentTimeMillis() - start : -1L);
        if (params != null) {
            // Params are added last, so a param named page, metaId or stayMs overwrites the
            // computed value.
            data.putAll(params);
        }
        host.log("trace", "pageExit", data);
    }
}
