package k.d0.d.a.media;

/**
 * Receives warning tags from the media trackers; resolveLimit can replace LoadableManager's alert
 * threshold.
 */
public  interface LogCallback {
    /**
     * 返回告警阈值，defValue 为默认值
     */
    int resolveLimit(int defValue);

    void onLog(String error);
}
