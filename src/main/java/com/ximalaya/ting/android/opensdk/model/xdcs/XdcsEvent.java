/*
 * A mutable value: type and timestamp go through accessors, while props is a public map that
 * callers read and replace directly, and it may be null.
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.Map;

/**
 * One statistics event: its type, time and string properties.
 */
public class XdcsEvent {
    public Map<String, String> props;
    private String type;
    private long ts;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "XdcsEvent{type='" + type + "', ts=" + ts + ", props=" + props + "}";
    }
}
