// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.UploadEvent):
// one tracked event as it is stored and uploaded (serialized to JSON with gson).
package com.ximalaya.ting.android.xmtrace.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadEvent {
    public String serviceId;
    public long clientTime;
    public int dataId;
    public int metaId;
    public Map<String, String> props;
    public boolean noTag;
    public long startTime;
    public List<ConfigModel.GRes> gRes;
    public long seq;
    public int cid;
    public String key;
    public List<PropsM> propsM;
    public String ubtTraceId;
    public String ubtPrevTraceId;
    public String ubtSource;
    public int mt;
    public int matchType;
    public String oriViewId;
    public boolean isUbtSource;
    public boolean shouldClearPrevSource;
    public boolean uploadAtOnce;

    /** One module of a multi-module event: its name and its own properties. */
    public static class PropsM {
        public String module;
        public Map<String, String> props;
    }

    public UploadEvent(String serviceId, long clientTime, int dataId, int metaId, Map<String, String> props,
                       boolean noTag, long startTime, List<ConfigModel.GRes> gRes, long seq, int cid) {
        this.serviceId = serviceId;
        this.clientTime = clientTime;
        this.dataId = dataId;
        this.metaId = metaId;
        this.props = props != null ? new HashMap<>(props) : new HashMap<>();
        this.noTag = noTag;
        this.startTime = startTime;
        this.gRes = gRes;
        this.seq = seq;
        this.cid = cid;
    }

    public void addProps(String key, String value) {
        if (props == null) props = new HashMap<>();
        props.put(key, value);
    }

    public void removeProps(String key) {
        if (props != null) props.remove(key);
    }

    public void setUbtTraceId(String traceId, String prevTraceId) {
        this.ubtTraceId = traceId;
        this.ubtPrevTraceId = prevTraceId;
    }

    public void setUbtSource(String source) {
        this.ubtSource = source;
    }

    public void setUploadAtOnce(boolean uploadAtOnce) {
        this.uploadAtOnce = uploadAtOnce;
    }
}
