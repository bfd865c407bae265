// Stand-in for the BaijiaYun player's event bundle pool.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {
    /**
     * In this stub each obtain allocates a new Bundle, so nothing is pooled or reused between
     * calls.
     */
    public static Bundle obtain() { return new Bundle(); }

    public static Bundle obtain(String key, int value) { Bundle b = new Bundle(); b.putInt(key, value); return b; }

    public static Bundle obtain(String key, java.io.Serializable value) { Bundle b = new Bundle(); b.putSerializable(key, value); return b; }

    public static Bundle obtain(Object value) {
        Bundle b = new Bundle();
        if (value instanceof Boolean) b.putBoolean("bool_data", (Boolean) value);
        else if (value instanceof Integer) b.putInt("int_data", (Integer) value);
        else if (value != null) b.putString("string_data", value.toString());
        return b;
    }
}
