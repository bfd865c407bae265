/*
 * Singleton gate for XmLogger events: while state is 0, events queue in memory, and after start
 * they go straight to XmLogger. It also keeps per-key timestamps. markTime records the current
 * time, elapsedSince measures from it, and sending a log clears the entry for its label.
 */
package app.abtest.pending;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class PendingLogManager {

    public AtomicInteger state = new AtomicInteger(0);
    public Queue<PendingLog> pendingLogs = new LinkedList<>();
    public Map<String, Long> lastTimes = new HashMap<>();

    public static class Holder {
        public static final PendingLogManager INSTANCE = new PendingLogManager();
    }

    public static PendingLogManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized long elapsedSince(String key) {
        // An unmarked key counts from 0, so the result is the current epoch time in milliseconds,
        // far larger than any real gap.
        return System.currentTimeMillis() - (lastTimes.get(key) == null ? 0 : lastTimes.get(key));
    }

    /**
     * Switches to state 2 (send at once) and sends the logs queued so far; AbTestManager.init
     * calls it once the SDK is set up.
     */
    public synchronized void start() {
        state.set(2);
        PendingLog pending;
        // Queued events go out in arrival order.
        while ((pending = pendingLogs.poll()) != null) {
            XmLogger.log(XmLogger.Builder.buildLog(pending.eventName, pending.eventLabel)
                    .putObject(pending.params));
        }
    }

    public synchronized void markTime(String key) {
        lastTimes.put(key, System.currentTimeMillis());
    }

    public void log(String tag, String label, Map<String, Object> params) {
        // 状态为2时直接上报，为0时先缓存
        if (state.get() == 2) {
            synchronized (this) {
                XmLogger.log(XmLogger.Builder.buildLog(tag, label)
                        .putObject(params));
                lastTimes.remove(label);
            }
        } else if (state.get() == 0) {
            synchronized (this) {
                pendingLogs.add(new PendingLog(tag, label, params));
            }
        }
    }
}
