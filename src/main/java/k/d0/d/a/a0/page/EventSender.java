/*
 * Process-wide singleton holding two pieces of session state. One is a set of keys for cached
 * exposures, filled by sendExposure and queried by wasExposed. The other is a snapshot of the most
 * recent click's parameters. Nothing in this class sends anything over the network.
 */
package k.d0.d.a.a0.page;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Notes the explicit exposure and click events as the builders make them: exposures marked as
 * locally cached are remembered for the session; the last click's parameters are kept.
 */
public class EventSender {
    private static volatile EventSender instance;

    public static EventSender getInstance(Context context) {
        if (instance == null) {
            synchronized (EventSender.class) {
                if (instance == null) {
                    instance = new EventSender(context);
                }
            }
        }
        return instance;
    }

    private final Context context;
    /**
     * A synchronized set, so exposures can be recorded and checked from several threads.
     */
    private final Set<String> cachedExposures = Collections.synchronizedSet(new HashSet<>());
    /**
     * volatile and replaced wholesale, never changed in place, so readers see a whole map; it
     * starts as an immutable empty map.
     */
    private volatile Map<String, String> lastClick = Collections.emptyMap();

    private EventSender(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void sendExposure(boolean localCache, int metaId, Map<String, String> params) {
        // Only local-cache exposures are remembered; others and null params are dropped.
        if (!localCache || params == null) {
            return;
        }
        // The key is metaId plus the params in sorted order, so the same pairs in any order give
        // one key: 7 with {b=2, a=1} becomes "7:{a=1, b=2}". A null key in params makes TreeMap
        // throw.
        cachedExposures.add(metaId + ":" + new java.util.TreeMap<>(params));
    }

    /** True when this exposure was already sent from the local cache in this session. */
    public boolean wasExposed(int metaId, Map<String, String> params) {
        return params != null && cachedExposures.contains(metaId + ":" + new java.util.TreeMap<>(params));
    }

    public void sendClick(Map<String, String> params) {
        if (params != null) {
            // The map is copied, so later changes to the caller's map do not alter the stored
            // click; null keeps the previous click.
            lastClick = new HashMap<>(params);
        }
    }

    public Map<String, String> getLastClick() {
        // Returns the stored map itself, which is immutable when empty at start and a mutable copy
        // after a click.
        return lastClick;
    }
}
