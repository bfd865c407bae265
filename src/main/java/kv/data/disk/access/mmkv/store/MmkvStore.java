/*
 * Wraps one SharedPreferences file per name, called "mmkv_" plus the name, and caches the wrapper,
 * so every caller asking for a name gets the same object. init must store a context before any
 * getInstance call, or an IllegalStateException is thrown. Writes go through apply, so the
 * in-memory value changes at once and reaches disk in the background. Several methods only forward
 * to others under another name.
 */
package kv.data.disk.access.mmkv.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named key-value stores (one preferences file per name); {@link #getInstance()} is the default one. The one
 * store that the player, statistics, effect and log-config code name under several packages.
 * {@link #init(Context)} must run before {@link #getInstance(String)}.
 */
public class MmkvStore {
    /**
     * The application context is kept when there is one, so this static field does not hold an
     * Activity in memory.
     */
    private static Context sContext;
    private static final Map<String, MmkvStore> sStores = new HashMap<>();

    private final SharedPreferences mSp;

    private MmkvStore(SharedPreferences sp) {
        mSp = sp;
    }

    public static synchronized void init(Context context) {
        // The first non-null context wins; a later init with another context changes nothing.
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized MmkvStore getInstance(String name) {
        if (sContext == null) {
            throw new IllegalStateException("MmkvStore.init(context) was not called");
        }
        // Lookup and creation both run under the class lock, so two threads asking for a new name
        // at the same time still share one instance.
        MmkvStore store = sStores.get(name);
        if (store == null) {
            // The name "default" maps to the file "mmkv_default", and a null name gives
            // "mmkv_null".
            store = new MmkvStore(sContext.getSharedPreferences("mmkv_" + name, Context.MODE_PRIVATE));
            sStores.put(name, store);
        }
        return store;
    }

    public void saveInt(String key, int value) {
        // apply returns before the write reaches disk; a read right afterwards already sees the
        // new value.
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void saveString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void saveLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public boolean containsKey(String key) {
        return mSp.contains(key);
    }

    public void removeKey(String key) {
        mSp.edit().remove(key).apply();
    }
    /** The default store. */
    public static MmkvStore getInstance() {
        return getInstance("default");
    }

    public boolean readBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void remove(String key) {
        removeKey(key);
    }
    /** The same as {@link #init(Context)}. */
    public static void initialize(Context context) {
        init(context);
    }

    /** The same as {@link #getInstance(String)}. */
    public static MmkvStore getStore(String name) {
        return getInstance(name);
    }

    /** The stored string, or null. */
    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public void putInt(String key, int value) {
        saveInt(key, value);
    }

    public void putString(String key, String value) {
        saveString(key, value);
    }
}
