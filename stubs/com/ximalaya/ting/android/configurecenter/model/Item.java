// Stand-in for the maker's config-centre SDK item model (com.ximalaya.ting.android.configurecenter.model.Item):
// one config value as text, read as the type asked for (a value of another type throws).
package com.ximalaya.ting.android.configurecenter.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Item {
    /** 1 boolean, 2 int, 3 float, 4 string, 7 map, 10 json. */
    public int metaType;
    public String name;
    public String value;

    public Item() {
    }

    public Item(String name, String value, int metaType) {
        this.name = name;
        this.value = value;
        this.metaType = metaType;
    }

    public boolean getBool() {
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        throw new IllegalStateException("not a boolean: " + value);
    }

    public int getInt() {
        return Integer.parseInt(value.trim());
    }

    public float getFloat() {
        return Float.parseFloat(value.trim());
    }

    public String getString() {
        if (value == null) throw new IllegalStateException("no value");
        return value;
    }

    public String getString(String defaultValue) {
        return value != null ? value : defaultValue;
    }

    public String getJson() {
        if (value == null) throw new IllegalStateException("no value");
        return value;
    }

    public Map<String, String> getMap() throws Exception {
        JSONObject o = new JSONObject(getJson());
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, o.optString(k));
        }
        return map;
    }
}
