/*
 * A single shared instance holds a bounded list. addRecord appends under the object lock and drops
 * the oldest entries past the limit, and getRecords hands out a copy, so readers never iterate the
 * live list. The two static helpers turn OkHttp headers into maps for a record's headers field.
 */
package app.logupload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Debug record of the uploader's network calls (request, answer, headers), kept in memory for an
 * in-app network log. Off unless setEnabled(true); at most 100 records are kept.
 */
public class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();
    private static final int MAX_RECORDS = 100;

    private volatile boolean enabled = false;
    /**
     * Guarded by the instance lock; the oldest record comes first.
     */
    private final List<NetworkLogRecord> records = new ArrayList<>();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addRecord(NetworkLogRecord record) {
        // Null records are dropped; the enabled flag is not consulted here.
        if (record == null) {
            return;
        }
        records.add(record);
        // With 100 records held, adding one removes index 0, so the list keeps the newest 100.
        while (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    public void record(NetworkLogRecord record) {
        addRecord(record);
    }

    public synchronized List<NetworkLogRecord> getRecords() {
        return new ArrayList<>(records);
    }

    public static Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        if (headers != null) {
            for (String name : headers.names()) {
                // Headers.get gives the last value for a name, so repeated headers collapse to one
                // entry.
                map.put(name, headers.get(name));
            }
        }
        return map;
    }

    public static Map<String, List<String>> headersToMap(Headers headers) {
        return headers == null ? new LinkedHashMap<>() : headers.toMultimap();
    }

    public static class NetworkLogRecord {
        public boolean intercepted;
        public boolean async;
        public String requestBody;
        public String url;
        public int code;
        public String responseBody;
        public Map<String, ?> headers;
        /**
         * Stamped when the record object is created, not when it is added.
         */
        public long time = System.currentTimeMillis();

        public void setHeaders(Map<String, ?> headers) {
            this.headers = headers;
        }
    }
}
