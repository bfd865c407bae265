/*
 * Collects upload events from page views, page exits and other tracking into a pending list and
 * passes them in batches to the batch callback of the TraceApi config. It also keeps bounded lists
 * of the latest recorded events, clicks and log lines. enqueue filters by service id and adds the
 * event under the instance lock. It then either flushes at once or arms one delayed flush on a
 * daemon scheduler thread. flush takes the pending list out under the lock and delivers it outside
 * the lock. onBatch skips the queue and sends ready text through the same deliver path. All list
 * state is guarded by the instance lock except sampleTypes, which is volatile.
 */
package k.d0.d.a.a0.page;

import com.ximalaya.ting.android.xmtrace.model.Event;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.trace.view.TraceApi;
import app.trace.view.TraceConfig;

/**
 * Where tracked events go once they leave the trace SDK: the events being sent are gathered and
 * handed in batches to the host's batch callback (TraceConfig.Builder.setCallback), which uploads
 * them; recent events, clicks and forwarded log lines are kept for lookups.
 */
public class EventStore {
    /** A batch leaves when it holds this many events, or FLUSH_DELAY_MS after its first event. */
    public static final int BATCH_SIZE = 20;
    public static final long FLUSH_DELAY_MS = 2000L;
    /**
     * Cap for each of the recent, clicks and logs lists; adding the 101st entry drops the oldest
     * one.
     */
    private static final int RECENT_MAX = 100;

    private static final EventStore INSTANCE = new EventStore();

    public static EventStore getInstance() {
        return INSTANCE;
    }

    private final List<UploadEvent> pending = new ArrayList<>();
    private final LinkedList<UploadEvent> recent = new LinkedList<>();
    private final LinkedList<Event> clicks = new LinkedList<>();
    private final LinkedList<String> logs = new LinkedList<>();
    /**
     * Replaced whole by setSampleTypes rather than changed in place, and enqueue reads it once
     * into a local, so each event is judged against a single set.
     */
    private volatile Set<String> sampleTypes = Collections.emptySet();
    /**
     * True while a delayed flush is armed, so a burst of events arms one timer rather than one per
     * event; flush clears it.
     */
    private boolean flushScheduled;
    /**
     * Created on the first event that needs a timer; its thread is a daemon, so it does not keep
     * the JVM from exiting.
     */
    private ScheduledExecutorService scheduler;
    private int traceViews;

    /** Only events of these service ids are batched; all when empty. */
    public void setSampleTypes(Set<String> types) {
        sampleTypes = types == null ? Collections.<String>emptySet() : types;
    }

    public void onPageView(UploadEvent event) {
        enqueue(event);
    }

    public void onPageExit(UploadEvent event) {
        enqueue(event);
    }

    public void onEvent(UploadEvent event) {
        enqueue(event);
    }

    /** Keeps an event among the recent ones (built or queued events). */
    public synchronized void record(UploadEvent event) {
        if (event == null) {
            return;
        }
        recent.addLast(event);
        while (recent.size() > RECENT_MAX) {
            recent.removeFirst();
        }
    }

    public synchronized void recordClick(Event event) {
        if (event == null) {
            return;
        }
        clicks.addLast(event);
        while (clicks.size() > RECENT_MAX) {
            clicks.removeFirst();
        }
    }

    public void onLog(Object log) {
        if (log != null) {
            onLogString(String.valueOf(log));
        }
    }

    public synchronized void onLogString(String log) {
        if (log == null) {
            return;
        }
        logs.addLast(log);
        while (logs.size() > RECENT_MAX) {
            logs.removeFirst();
        }
    }

    /** A ready batch (JSON text) goes straight to the host. */
    public void onBatch(String content) {
        if (content != null && !content.isEmpty()) {
            deliver(content);
        }
    }

    public synchronized void onTraceView() {
        traceViews++;
    }

    public synchronized List<UploadEvent> getRecentEvents() {
        return new ArrayList<>(recent);
    }

    private void enqueue(UploadEvent event) {
        if (event == null) {
            return;
        }
        Set<String> types = sampleTypes;
        // With types {"a"}, an event of service id "b" is dropped before any lock is taken; an
        // empty set lets every event through.
        if (!types.isEmpty() && !types.contains(event.serviceId)) {
            return;
        }
        boolean now;
        synchronized (this) {
            pending.add(event);
            // The 20th pending event, or any event marked uploadAtOnce, sends the whole pending
            // list, including the events queued before it.
            now = pending.size() >= BATCH_SIZE || event.uploadAtOnce;
            if (!now && !flushScheduled) {
                flushScheduled = true;
                if (scheduler == null) {
                    scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "xm_trace_batch");
                        t.setDaemon(true);
                        return t;
                    });
                }
                scheduler.schedule(this::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
        // The flush runs after the lock is released; flush takes the lock again only to swap the
        // list, and delivery happens outside it.
        if (now) {
            flush();
        }
    }

    /** Hands every pending event to the host as one batch. */
    public void flush() {
        List<UploadEvent> batch;
        synchronized (this) {
            // Cleared before the empty check, so after an early size-triggered flush the next
            // event arms a fresh timer; a timer already queued then fires and flushes whatever is
            // pending by then, or returns on an empty list.
            flushScheduled = false;
            if (pending.isEmpty()) {
                return;
            }
            // The copy is sent and the shared list cleared, so events added while the host uploads
            // start a new batch.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        deliver(batch);
    }

    /**
     * Receives either a list of events from flush or JSON text from onBatch; with no config or no
     * callback the batch goes nowhere, and events from flush are already gone from pending.
     */
    private void deliver(Object batch) {
        TraceConfig config = TraceApi.getInstance().getConfig();
        if (config != null && config.getBatchCallback() != null) {
            config.getBatchCallback().onBatch(batch);
        }
    }
}
