/*
 * Trace event holding two FlowData snapshots and a time window, serialized whole to JSON with Gson
 * and marked for full sampling.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.google.gson.Gson;

import app.trace.core.event.TraceEvent;

public class FlowUploadData extends TraceEvent {
    public FlowData statistics;
    public FlowData system;
    public long timeStart;
    public long timeEnd;

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean fullSampling() {
        return true;
    }
}
