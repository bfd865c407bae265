/*
 * A push stat is stored under its message id, then reported through the uploader that
 * PushServiceManager supplies. The stored entry is removed only after a successful upload, so a
 * failed or skipped report leaves it saved. Delayed work runs on one lazily started background
 * thread.
 */
package com.ximalaya.ting.android.xmpushservice.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import lib.core.common.module.push.PushServiceManager;
import lib.core.common.module.push.PushStateUploader;

/** One push message's stat: saved when it arrives, then reported as received through the push state uploader. */
public class PushStat {
    /**
     * Created on the first postDelay and never stopped in this class; all delayed tasks run in
     * order on its single thread.
     */
    private static Handler sHandler;

    public final Context context;
    public String msgId;
    public String provider;
    public String recSrc;
    public String recTrack;
    public String url;
    public long createTime;

    public PushStat(Context context, String msgId, String provider, String recSrc, String recTrack, String url, long createTime) {
        this.context = context;
        this.msgId = msgId;
        this.provider = provider;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.url = url;
        this.createTime = createTime;
    }

    /** Keeps the stat in the "xm_push_stat" preferences until it is reported. */
    public void save() {
        // The value packs provider and creation time: provider p1 with time 1000 is stored as
        // "p1&1000". A second save with the same msgId overwrites the first.
        context.getSharedPreferences("xm_push_stat", Context.MODE_PRIVATE).edit()
                .putString(msgId, provider + "&" + createTime).apply();
    }

    /** Reports the receive (the upload blocks, so it runs on the stat thread) and drops the saved stat. */
    public void statReceive() {
        PushStateUploader uploader = PushServiceManager.getInstance().getPushStateUploader();
        // A missing uploader or a false result keeps the saved entry.
        if (uploader != null && uploader.uploadPushReceive(this)) {
            context.getSharedPreferences("xm_push_stat", Context.MODE_PRIVATE).edit().remove(msgId).apply();
        }
    }

    /** Runs the task on the stat thread after delayMs. */
    public static synchronized void postDelay(Runnable task, long delayMs) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("push-stat");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        sHandler.postDelayed(task, delayMs);
    }
}
