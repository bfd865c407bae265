/*
 * Tracks RN bundle config versions in two maps keyed by bundle name: putVersion records what the
 * collector announced, and onRnConfigLoaded records what was loaded. checkUpdate compares the two
 * and queues a download for each announced version that differs from the loaded one and has a URL.
 */
package app.trace.view;

import android.content.Context;

import com.ximalaya.ting.android.xmtrace.model.ConfigInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Track-config versions of the app's other bundles (RN pages): the versions the collector names,
 * the ones loaded, and the download of those that changed.
 */
public class BundleManager {
    private static final BundleManager INSTANCE = new BundleManager();

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    private Context context;
    private final Map<String, ConfigInfo.VersionInfo> remote = new ConcurrentHashMap<>();
    private final Map<String, ConfigInfo.VersionInfo> loaded = new ConcurrentHashMap<>();

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void putVersion(String bundle, ConfigInfo.VersionInfo info) {
        if (bundle != null && info != null) {
            remote.put(bundle, info);
        }
    }

    public void onRnConfigLoaded(ConfigInfo.VersionInfo info) {
        if (info != null && info.getBundle() != null) {
            loaded.put(info.getBundle(), info);
        }
    }

    /** Downloads every bundle config whose version differs from the loaded one. */
    public void checkUpdate() {
        for (Map.Entry<String, ConfigInfo.VersionInfo> e : remote.entrySet()) {
            ConfigInfo.VersionInfo info = e.getValue();
            // versionValue serves as the download URL. An entry stays pending, and is queued again
            // on each checkUpdate, until onRnConfigLoaded stores an equal version.
            if (info.equals(loaded.get(e.getKey())) || info.versionValue == null || info.versionValue.isEmpty()) {
                continue;
            }
            // With no config path and the RN flag set, the download is not written to disk; its
            // result goes to the trace thread.
            final ConfigLoader.ConfigTask task = new ConfigLoader.ConfigTask(info, info.versionValue, null, true);
            app.trace.view.util.AppInfo.runAsync(() -> ConfigLoader.download(task));
        }
    }
}
