package app.storage.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Named key-value store over MMKV (multi-process), for the app's small settings.
 * initialize must run before getStore.
 */
public class MmkvStore {
    private final MMKV kv;

    private MmkvStore(MMKV kv) {
        this.kv = kv;
    }

    public static void initialize(Context context) {
        MMKV.initialize(context);
    }

    public static MmkvStore getStore(String name) {
        return new MmkvStore(MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE));
    }

    public int getInt(String key, int defaultValue) {
        return kv.decodeInt(key, defaultValue);
    }

    public String getString(String key) {
        return kv.decodeString(key);
    }

    public void putInt(String key, int value) {
        kv.encode(key, value);
    }

    public void putString(String key, String value) {
        kv.encode(key, value);
    }
}
