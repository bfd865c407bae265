/*
 * Trace event that wraps a prebuilt message string; serialize returns that string as it is and
 * shouldUpload always returns false.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

import app.trace.core.event.TraceEvent;

/**
 * 网络数据抓取上报
 */
public class NetworkCaptureModel extends TraceEvent {
    public String message;

    public NetworkCaptureModel(String message) {
        this.message = message;
    }

    /**
     * Returns message unchanged, including null.
     */
    @Override
    public String serialize() {
        try {
            return message;
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public boolean shouldUpload() {
        // 这里关闭此行为
        return false;
    }
}
