/*
 * Each uploadSyncLog call takes the log's debug text at once and posts one job to the given
 * handler. The job builds a one-line body through SyncLogUploader.buildBody and sends it with
 * postRealtime from the base class.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Collections;

/**
 * Real-time log uploader without batching: each log is sent on its own, on the uploader's handler
 * thread, as soon as it is written.
 */
public class AsyncLogUploader extends BaseUploader {
    private final Context context;
    private final LogDependencies dependencies;
    private final Handler handler;

    public AsyncLogUploader(Context context, LogDependencies dependencies, Handler handler) {
        this.context = context;
        this.dependencies = dependencies;
        this.handler = handler;
    }

    @Override
    public boolean canUploadSyncLog() {
        return dependencies != null && dependencies.isEnabled() && !TextUtils.isEmpty(xrcUrl);
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder log) {
        if (log == null || handler == null) {
            return;
        }
        final String line = log.getDebugLog();
        handler.post(() -> {
            // A null body sends nothing and leaves both counters unchanged.
            String body = SyncLogUploader.buildBody(dependencies, Collections.singletonList(line));
            if (body != null) {
                // A success resets the failure run to 0 and each failure adds one, so isAvailable
                // turns false after five failures in a row.
                failCount = postRealtime(body) ? 0 : failCount + 1;
                lastRequestTime = System.currentTimeMillis();
            }
        });
    }
}
