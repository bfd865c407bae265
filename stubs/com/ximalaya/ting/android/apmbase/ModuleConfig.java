// Stand-in for the maker's APM base module config (com.ximalaya.ting.android.apmbase.ModuleConfig):
// whether a monitoring module is on, its upload interval and its server-given custom settings.
package com.ximalaya.ting.android.apmbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleConfig {
    private boolean enable;
    private long submitInterval;
    private Map<String, List<String>> customSettings = new HashMap<>();

    public ModuleConfig() {
    }

    public ModuleConfig(boolean enable, long submitInterval, Map<String, List<String>> customSettings) {
        this.enable = enable;
        this.submitInterval = submitInterval;
        if (customSettings != null) this.customSettings = customSettings;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getSubmitInterval() {
        return submitInterval;
    }

    public void setSubmitInterval(long submitInterval) {
        this.submitInterval = submitInterval;
    }

    public Map<String, List<String>> getCustomSettings() {
        return customSettings;
    }

    public void setCustomSettings(Map<String, List<String>> customSettings) {
        this.customSettings = customSettings;
    }
}
