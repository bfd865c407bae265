/*
 * Trace event for CDN error statistics that carries string dimensions and params, numeric metrics
 * and a timestamp, serializes itself with Gson and reports full sampling.
 */
package com.ximalaya.ting.android.xmnetmonitor.cdnerror;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.trace.core.event.TraceEvent;

public class CdnErrorModel extends TraceEvent {

    public static final String CDN_PROVIDER = "cdnProvider";
    public static final String ERROR_TYPE = "errorType";
    public static final String HOST = "host";
    public static final String IP_TYPE = "ipType";
    public static final String PROTOCOL = "protocol";
    public static final String NUM = "num";

    public static final String ERROR_NUM = "errorNum";
    public static final String SUCCESS_NUM = "successNum";
    public Map<String, String> dimensions = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public Map<String, Double> metrics = new HashMap<>();
    public long dataTime;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        // Gson writes every non-transient field, including the three maps and dataTime, plus
        // serializable fields inherited from TraceEvent.
        return gson.toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
