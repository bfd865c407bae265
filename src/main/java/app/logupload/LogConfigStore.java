/*
 * Lazily created singleton over the MMKV store named "xm_log_mmkv", with int and string access
 * that ignores null or empty keys.
 */
package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import kv.data.disk.access.mmkv.store.MmkvStore;

public class LogConfigStore {

    public static volatile LogConfigStore instance = null;

    public MmkvStore kvStore;

    public LogConfigStore(Context context) {
        // The MMKV library is initialized before any store is opened.
        MmkvStore.initialize(context);
        kvStore = MmkvStore.getStore("xm_log_mmkv");
    }

    public static LogConfigStore getInstance(Context context) {
        if (null == instance) {
            synchronized (LogConfigStore.class) {
                if (null == instance) {
                    // The application context is used so the singleton does not hold on to an
                    // activity.
                    instance = new LogConfigStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int def) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key gives the default here, returns null from getString and is
            // ignored by putInt.
            return def;
        }
        return kvStore.getInt(key, def);
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return kvStore.getString(key);
    }


    public void putInt(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            kvStore.putInt(key, value);
        }
    }

}
