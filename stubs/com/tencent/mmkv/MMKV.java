// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose native store cannot load on the JVM.
// Each MMKV id is kept in an Android SharedPreferences file "mmkv_<id>", so values really persist.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String id;
    private final SharedPreferences prefs;

    private MMKV(String id, SharedPreferences prefs) {
        this.id = id;
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    /**
     * The mode argument is ignored, so MULTI_PROCESS_MODE gives no sharing across processes as
     * MMKV's memory-mapped files do; each id is one SharedPreferences file.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(mmapID, appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    public String mmapID() { return id; }

    // MMKV's own API
    public boolean encode(String key, String value) { prefs.edit().putString(key, value).commit(); return true; }
    /**
     * Each encode overload commits at once and returns true whatever commit reports, where MMKV
     * returns its own store's result.
     */
    public boolean encode(String key, int value) { prefs.edit().putInt(key, value).commit(); return true; }
    public boolean encode(String key, long value) { prefs.edit().putLong(key, value).commit(); return true; }
    public boolean encode(String key, float value) { prefs.edit().putFloat(key, value).commit(); return true; }
    public boolean encode(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); return true; }
    public boolean encode(String key, Set<String> value) { prefs.edit().putStringSet(key, value).commit(); return true; }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { return getString(key, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { return getInt(key, defaultValue); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { return getLong(key, defaultValue); }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float defaultValue) { return getFloat(key, defaultValue); }
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }

    public boolean containsKey(String key) { return prefs.contains(key); }
    public void removeValueForKey(String key) { prefs.edit().remove(key).commit(); }
    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor e = prefs.edit();
        for (String k : keys) e.remove(k);
        e.commit();
    }
    public String[] allKeys() { return prefs.getAll().keySet().toArray(new String[0]); }
    public long count() { return prefs.getAll().size(); }
    public void clearAll() { prefs.edit().clear().commit(); }
    /**
     * These do nothing here because every write is already committed; MMKV uses them to flush its
     * mapped file.
     */
    public void sync() { }
    public void async() { }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) {
        try { return prefs.getString(key, defValue); } catch (ClassCastException e) { return defValue; }
    }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        try { return prefs.getStringSet(key, defValues); } catch (ClassCastException e) { return defValues; }
    }
    @Override public int getInt(String key, int defValue) {
        try { return prefs.getInt(key, defValue); } catch (ClassCastException e) { return defValue; }
    }
    @Override public long getLong(String key, long defValue) {
        try { return prefs.getLong(key, defValue); } catch (ClassCastException e) { return defValue; }
    }
    @Override public float getFloat(String key, float defValue) {
        try { return prefs.getFloat(key, defValue); } catch (ClassCastException e) { return defValue; }
    }
    @Override public boolean getBoolean(String key, boolean defValue) {
        try { return prefs.getBoolean(key, defValue); } catch (ClassCastException e) { return defValue; }
    }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public SharedPreferences.Editor edit() { return this; }
    /**
     * This forwards to SharedPreferences, as getAll above also does, so listeners fire on writes;
     * MMKV throws UnsupportedOperationException for getAll and for both listener calls.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // SharedPreferences.Editor: every write is stored at once, as MMKV does
    @Override public SharedPreferences.Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public SharedPreferences.Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public SharedPreferences.Editor remove(String key) { removeValueForKey(key); return this; }
    @Override public SharedPreferences.Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
