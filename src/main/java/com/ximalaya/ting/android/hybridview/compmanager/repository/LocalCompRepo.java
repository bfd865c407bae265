/*
 * Component store kept as one JSON array string in a private SharedPreferences file. It is read
 * once in the constructor and rewritten after each change. Besides the base map it keeps a
 * last-used time per id, saved in the same entries. saveComp, removeComp and updateUsedTime each
 * rewrite the whole array, and apply() writes it to disk without waiting.
 */
package com.ximalaya.ting.android.hybridview.compmanager.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.hybridview.compmanager.CompRepo;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The components installed on this device, kept in SharedPreferences with their install path and
 * the time each was last used.
 */
public class LocalCompRepo extends CompRepo {
    private static final String PREFS = "hybrid_local_comps";
    private static final String KEY = "comps";

    private final SharedPreferences prefs;
    /**
     * Milliseconds since the epoch of the last updateUsedTime call for each id; 0 means never used
     * or unknown.
     */
    private final java.util.Map<String, Long> usedTimes = new java.util.HashMap<>();

    public LocalCompRepo(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    private synchronized void load() {
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // An entry without "id" throws, and the catch below then throws away everything
                // loaded so far, leaving the repo empty.
                Component comp = new Component(o.getString("id"), o.optString("version", null));
                comp.setUrl(o.optString("url", null));
                comp.setDegradeUrl(o.optString("degradeUrl", null));
                comp.setInstallPath(o.optString("installPath", null));
                comps.put(comp.getID(), comp);
                usedTimes.put(comp.getID(), o.optLong("usedTime", 0L));
            }
        } catch (Exception ignored) {
            comps.clear();
        }
    }

    private synchronized void persist() {
        JSONArray array = new JSONArray();
        try {
            for (Component comp : comps.values()) {
                JSONObject o = new JSONObject();
                o.put("id", comp.getID());
                o.put("version", comp.getVersion());
                o.put("url", comp.getUrl());
                o.put("degradeUrl", comp.getDegradeUrl());
                o.put("installPath", comp.getInstallPath());
                Long used = usedTimes.get(comp.getID());
                // A component that was never used is stored with usedTime 0.
                o.put("usedTime", used == null ? 0L : used);
                array.put(o);
            }
        } catch (Exception ignored) {
        }
        // Runs even when building an entry failed, and writes the entries built up to that point.
        prefs.edit().putString(KEY, array.toString()).apply();
    }

    @Override
    public synchronized boolean saveComp(Component comp) throws Exception {
        // Persists only when the base save accepted the component, so a null or id-less component
        // leaves storage untouched.
        boolean saved = super.saveComp(comp);
        if (saved) {
            persist();
        }
        return saved;
    }

    @Override
    public synchronized boolean removeComp(String compId) {
        boolean removed = super.removeComp(compId);
        if (removed) {
            usedTimes.remove(compId);
            persist();
        }
        return removed;
    }

    public synchronized void updateUsedTime(Component comp) {
        // Times are kept only for components already in the repo; unknown ids are ignored, not
        // added.
        if (comp == null || comp.getID() == null || !comps.containsKey(comp.getID())) {
            return;
        }
        usedTimes.put(comp.getID(), System.currentTimeMillis());
        persist();
    }

    /**
     * Returns 0 for unknown or never-used ids.
     */
    public synchronized long getUsedTime(String compId) {
        Long used = usedTimes.get(compId);
        return used == null ? 0L : used;
    }
}
