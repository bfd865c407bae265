/*
 * Keeps a static map from page key plus meta id to the time that pair was last seen, and accepts
 * an event only when a full second has passed since then.
 */
package trace.page;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drops repeats of scroll/module events: one event of a meta id per page within a second.
 */
public class EventFilter {
    private static final long WINDOW_MS = 1000L;
    private static final Map<String, Long> last = new ConcurrentHashMap<>();

    public static boolean accept(String pageKey, UploadEvent event) {
        if (event == null) {
            return false;
        }
        String key = pageKey + "/" + event.metaId;
        long now = System.currentTimeMillis();
        // put records the current time even for a rejected event, so repeats every 600 ms stay
        // dropped: the one at 0 is kept, 600 is dropped, and 1200 is dropped because it is
        // compared with 600.
        Long before = last.put(key, now);
        return before == null || now - before >= WINDOW_MS;
    }
}
