/*
 * Plain holder for one queued event: its name, label and parameter map, kept until
 * PendingLogManager sends it.
 */
package app.abtest.pending;

import java.util.Map;

public class PendingLog {
    public String eventName;
    public String eventLabel;
    public Map<String, Object> params;

    public PendingLog(String tag, String label, Map<String, Object> params) {
        this.eventName = tag;
        this.eventLabel = label;
        this.params = params;
    }
}
