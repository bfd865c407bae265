/*
 * Keeps test-id to test-group pairs in a synchronized, insertion-ordered map. The map is loaded
 * once from key-value storage as a JSON object when the store is constructed, and the whole map is
 * written back on every put. The constructor and save both read the storage and the environment
 * prefix from AbTestManager. If config, environment or storage is missing at construction, the
 * store starts empty. toString produces the stored JSON text, and parseJson and toJson convert
 * between JSON objects and string maps.
 */
package app.abtest.logging;

import android.text.TextUtils;

import app.abtest2.AbTestManager;
import app.abtest2.UrlUtils;

import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AbTestIdStore {
    /**
     * Synchronized wrapper: single calls are atomic, but iterating the view from entries() needs a
     * lock on this map.
     */
    public final Map<String, String> values = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public AbTestIdStore() {
        if (AbTestManager.config == null || AbTestManager.config.env == null) {
            return;
        }

        ISpUtils spUtils = AbTestManager.getSpStorage();
        if (spUtils == null) {
            return;
        }

        // A null or empty saved string leaves the map empty; malformed JSON is printed and
        // likewise ignored.
        String setJson = spUtils.getString(UrlUtils.addPrefix("key_xabtestid_", AbTestManager.config.env.getPrefix()), null);
        if (!TextUtils.isEmpty(setJson)) {
            try {
                JSONObject root = new JSONObject(setJson);
                // The order of loaded pairs follows HashMap iteration, not the order in the stored
                // JSON.
                values.putAll(parseJson(root));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final Map<String, String> parseJson(JSONObject root) {
        if (root == null) {
            return new HashMap<>();
        }
        Map<String, String> ret = new HashMap<>();

        if (root != null && root.length() > 0) {
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                try {
                    // A key whose value cannot be read as a string is skipped, and the remaining
                    // keys still load.
                    String key = keys.next();
                    String value = root.getString(key);
                    ret.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public final JSONObject toJson(Map<String, String> values) {
        JSONObject ret = new JSONObject();
        if (values != null && values.size() > 0) {
            Iterator<Map.Entry<String, String>> entries = values.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    ret.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public void put(String testId, String testGroup) {
        values.put(testId, testGroup);
        // Each put rewrites the full map to storage, so n puts cost n full writes.
        save();
    }

    public Set<Map.Entry<String, String>> entries() {
        return values.entrySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean equals(Object target) {
        if (target instanceof AbTestIdStore) {
            AbTestIdStore another = ((AbTestIdStore) target);
            return another.values.equals(values);
        }
        return false;
    }

    public final void save() {
        ISpUtils spUtils = AbTestManager.getSpStorage();
        if (spUtils != null) {
            spUtils.putString(UrlUtils.addPrefix("key_xabtestid_", AbTestManager.config.env.getPrefix()), toString());
        }
    }

    @Override
    public String toString() {
        // An empty store saves as an empty string, which the constructor skips on the next load.
        if (values.isEmpty()) {
            return "";
        }
        JSONObject root = toJson(values);
        return root.toString();
    }
}
