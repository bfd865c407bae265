/*
 * A single shared instance passes text or a field map to the listener, turning the map into a JSON
 * string first.
 */
package com.ximalaya.ting.android.hybridview.service;

/**
 * Hands the hybrid container's statistics (log lines of the JS-SDK) to the listener the host set
 * through HybridAPI.setStatListener; without a listener they are dropped.
 */
public class StatService {
    private static final StatService INSTANCE = new StatService();

    private volatile StatListener statListener;

    public interface StatListener {
        void onStat(String content);
    }

    public static StatService getInstance() {
        return INSTANCE;
    }

    public void setStatListener(StatListener listener) {
        this.statListener = listener;
    }

    public void stat(String content) {
        // The listener is read once into a local, so the null check and the call use the same
        // listener even if another thread replaces it.
        StatListener listener = statListener;
        if (listener != null && content != null) {
            listener.onStat(content);
        }
    }

    /** A log item's fields, handed on as one JSON object. */
    public void stat(java.util.Map<String, Object> content) {
        if (content != null) {
            stat(new org.json.JSONObject(content).toString());
        }
    }
}
