/*
 * Per-play statistics collector: events arrive through onEvent, upload sends them, the listener
 * from setEventListener hears of it, and getParams exposes the record as string pairs.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import java.util.Map;

/** Collects the events of one play and uploads them as one statistics record. */
public interface IXmPlayStatisticUploader {
    void setUploaderType(int type);

    int getUploaderType();

    void release();

    void setEventListener(IUploaderEventListener eventListener);

    void postRunnable(Runnable runnable);

    /** One play event (its type and value) for the record. */
    void onEvent(int type, Object object);

    void upload();

    Map<String, String> getParams();
}
