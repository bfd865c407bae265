/*
 * Batches log entries in memory and sends each batch as one JSON body after a delay. uploadSyncLog
 * appends a log and posts at most one delayed send to the handler. send swaps the pending list out
 * under its lock and does the network post outside the lock. flushLogs cancels the waiting send
 * and posts it to run at once. The outcome is recorded in failCount and lastRequestTime, which
 * come from BaseUploader.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time (sync) log uploader: logs are collected and sent together to the real-time collector
 * every intervalMs, with the common header of the dependencies, on the uploader's handler thread.
 */
public class SyncLogUploader extends BaseUploader {
    /**
     * Static, so every instance shares it; a negative value is clamped to 0 when scheduling, so -5
     * posts the send at once.
     */
    public static int intervalMs = 2000;

    private final Context context;
    private final LogDependencies dependencies;
    private final Handler handler;
    /**
     * Guarded by its own monitor, which also guards scheduled.
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * True from the moment a send is posted until it starts, so all logs arriving within one
     * interval share a single post.
     */
    private boolean scheduled = false;
    /**
     * One Runnable instance, so that removeCallbacks in flushLogs can find the send that is
     * already posted.
     */
    private final Runnable sendTask = this::send;

    public SyncLogUploader(Context context, LogDependencies dependencies, Handler handler) {
        this.context = context;
        this.dependencies = dependencies;
        this.handler = handler;
    }

    @Override
    public boolean canUploadSyncLog() {
        // Needs dependencies that are present and enabled, and a non-empty xrcUrl.
        return dependencies != null && dependencies.isEnabled() && !TextUtils.isEmpty(xrcUrl);
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder log) {
        if (log == null) {
            return;
        }
        synchronized (pending) {
            // The stored string must parse as a JSON object, or buildBody drops the whole batch.
            pending.add(log.getDebugLog());
            // With no handler nothing is ever posted, and the logs stay pending.
            if (!scheduled && handler != null) {
                scheduled = true;
                handler.postDelayed(sendTask, Math.max(intervalMs, 0));
            }
        }
    }

    @Override
    public void flushLogs() {
        if (handler != null) {
            handler.removeCallbacks(sendTask);
            handler.post(sendTask);
        }
    }

    private void send() {
        List<String> logs;
        synchronized (pending) {
            // Cleared before the swap, so a log that arrives while this batch is being sent arms a
            // new send.
            scheduled = false;
            if (pending.isEmpty()) {
                return;
            }
            // Copied and cleared under the lock, so the post below never blocks uploadSyncLog.
            logs = new ArrayList<>(pending);
            pending.clear();
        }
        String body = buildBody(dependencies, logs);
        // Only a body that was built and then refused by postRealtime raises failCount; every
        // other outcome, including a null body, resets it to 0.
        if (body != null && !postRealtime(body)) {
            failCount++;
        } else {
            failCount = 0;
        }
        lastRequestTime = System.currentTimeMillis();
    }

    /** {"common": header, "logs": [log, ...]}; null when the header cannot be made. */
    static String buildBody(LogDependencies dependencies, List<String> logs) {
        try {
            JSONObject body = new JSONObject();
            // The common header is optional; without global dependencies the body carries only
            // logs.
            if (dependencies != null && dependencies.getGlobal() != null) {
                body.put("common", new JSONObject(dependencies.getGlobal().createJsonStr()));
            }
            JSONArray arr = new JSONArray();
            for (String log : logs) {
                // A log that is not a JSON object throws here, and the catch then returns null for
                // the entire batch.
                arr.put(new JSONObject(log));
            }
            body.put("logs", arr);
            return body.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
