/*
 * Routes XmLogger log builders to one of two uploaders, chosen from settings kept in
 * LogConfigStore under "dispatcher_settings". The constructor loads those settings into a static
 * field and copies the interval into SyncLogUploader's static interval. It then creates only the
 * chosen uploader. Later, setting needsReselect on the shared settings makes the next dispatchLog
 * switch uploaders before sending, creating the other uploader lazily.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONObject;

public class LogDispatcher {
    public Context context;
    public LogDependencies dependencies;
    public Handler handler;
    public BaseUploader activeUploader;

    public SyncLogUploader syncLogger;
    public AsyncLogUploader asyncLogger;
    public static DispatcherSettings settings;

    public LogDispatcher(Context context, LogDependencies dependencies, Handler handler) {
        this.context = context;

        // settings is static, so constructing another dispatcher replaces the settings that every
        // instance reads.
        DispatcherSettings settings = LogDispatcher.settings = loadSettings(context);
        this.dependencies = dependencies;
        this.handler = handler;

        SyncLogUploader.intervalMs = settings.intervalMs;

        if (settings.enabled) {
            activeUploader = syncLogger = new SyncLogUploader(context, dependencies, handler);
        } else {
            activeUploader = asyncLogger = new AsyncLogUploader(context, dependencies, handler);
        }
    }

    /**
     * JSON with missing fields falls back to enabled true and 2000 ms; empty or unparsable text
     * gives a default DispatcherSettings with the same values. Example: {"enableNew":false} yields
     * disabled with a 2000 ms interval.
     */
    public static DispatcherSettings loadSettings(Context context) {
        String str = LogConfigStore.getInstance(context).getString("dispatcher_settings");
        DispatcherSettings settings = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject root = new JSONObject(str);
                boolean enableNew = root.optBoolean("enableNew", true);
                int internal = root.optInt("internalNew", 2000);

                settings = new DispatcherSettings();
                settings.enabled = enableNew;
                settings.intervalMs = internal;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings == null ? new DispatcherSettings() : settings;
    }


    public boolean isSyncUploadAvailable() {
        // Returns false when no uploader is active; otherwise the active uploader decides.
        return activeUploader == null ? false : activeUploader.canUploadSyncLog();
    }

    public void flush() {
        if (activeUploader != null) {
            activeUploader.flushLogs();
        }
    }

    public void dispatchLog(XmLogger.Builder builder) {
        if (settings.needsReselect) {
            if (settings.enabled) {
                if (syncLogger == null) {
                    syncLogger = new SyncLogUploader(context, dependencies, handler);
                }
                activeUploader = syncLogger;
                // Only a positive interval is copied here, unlike the constructor, which copies
                // any value.
                if (settings.intervalMs > 0) {
                    SyncLogUploader.intervalMs = settings.intervalMs;
                }
            } else {
                if (asyncLogger == null) {
                    asyncLogger = new AsyncLogUploader(context, dependencies, handler);
                }
                activeUploader = asyncLogger;
            }
            // Cleared after switching, so the choice runs once per request.
            settings.needsReselect = false;
        }

        if (activeUploader != null) {
            activeUploader.uploadSyncLog(builder);
        }
    }


    public static class DispatcherSettings {
        public boolean enabled = true;
        public int intervalMs = 2000;
        public boolean needsReselect = false;
    }
}
