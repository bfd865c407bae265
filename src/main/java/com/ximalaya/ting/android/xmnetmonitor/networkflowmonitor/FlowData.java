/*
 * Window totals in bytes plus a per-URL list that starts empty; nothing here keeps the totals in
 * step with the list.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Traffic of a time window: totals and the per-URL records.
 */
public class FlowData {
    public long totalBytes;
    public long mobileBytes;
    public long wifiBytes;
    public List<FlowUrlFlowData> urlFlowData = new ArrayList<>();

    /** Traffic of one URL. */
    public static class FlowUrlFlowData {
        public String url;
        public long requestBytes;
        public long responseBytes;
        public String networkType;
        public long timestamp;
    }
}
