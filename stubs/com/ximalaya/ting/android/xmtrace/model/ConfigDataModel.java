// Stand-in for the maker's event-tracking SDK model (com.ximalaya.ting.android.xmtrace.model.ConfigDataModel):
// a loaded track config; realTimeMetaIdMap names the meta ids that are sent at once.
package com.ximalaya.ting.android.xmtrace.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigDataModel {
    public static Map<Integer, Boolean> realTimeMetaIdMap = new ConcurrentHashMap<>();

    public int cid;
    public Map<String, ConfigModel.ExposureEvent> pages = new ConcurrentHashMap<>();

    /** Links the logic pages of the config; returns this model. */
    public ConfigDataModel initLogicPages() {
        return this;
    }
}
