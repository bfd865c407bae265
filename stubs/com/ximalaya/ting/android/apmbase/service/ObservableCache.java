// Stand-in for the APM base module's local data cache service (com.ximalaya.ting.android.apmbase.service).
package com.ximalaya.ting.android.apmbase.service;

import app.trace.core.service.TraceServiceMarker;

/** A key-value cache of APM data that is kept until uploaded. */
public interface ObservableCache extends TraceServiceMarker {
    String getString(String key);

    void remove(String key);
}
