/*
 * Connects MMKV key-value caches to the shared MmkvManager. The constructor takes the manager
 * singleton and initializes it only when it is given the application context. createCache stores a
 * per-trace MmkvCache in a static map. That cache's listener sends each save or delete through
 * dispatch to notifyChange, which passes the trace, tag and action to the manager.
 */
package com.ximalaya.ting.android.xmlymmkv.util;

import android.content.Context;

import com.ximalaya.ting.android.xmlymmkv.action.MmkvAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.common.android.sdk.mmkv.MmkvCache;
import lib.common.android.sdk.mmkv.base.MmkvBase;
import lib.common.android.sdk.mmkv.listener.MmkvListener;
import lib.common.android.sdk.mmkv.manager.MmkvManager;

public abstract class BaseMMKVUtil2 extends MmkvBase {
    public MmkvManager manager;
    /**
     * This map is shared by every subclass instance and keyed by trace, so calling createCache
     * again with the same trace replaces the earlier cache; ConcurrentHashMap rejects null keys,
     * so trace must be non-null.
     */
    public static Map<String, MmkvCache> cache = new ConcurrentHashMap<>();

    public BaseMMKVUtil2(final Context context) {
        this.manager = MmkvManager.getInstance();
        // Context must be non-null here; an activity or service context skips initialization, so
        // only construction with the application context calls manager.init.
        if (context.equals(context.getApplicationContext())) {
            initialize(context);
        }
    }

    public static void dispatch(Context context, MmkvAction action, String trace, String tag, Object value) {
        notifyChange(context, action, trace, tag, value);
    }

    public static void createCache(Context context, String trace, String namespace) {
        // The listener keeps the context and trace it was created with, so every event it reports
        // names this cache's trace.
        cache.put(trace, new MmkvCache(context, trace, namespace, new MmkvListener() {
            @Override
            public void onSave(String tag, Object value) {
                dispatch(context, MmkvAction.SAVE, trace, tag, value);
            }

            @Override
            public void onDelete(String tag, Object value) {
                dispatch(context, MmkvAction.DELETE, trace, tag, value);
            }
        }));
    }

    public static void notifyChange(Context context, MmkvAction action, String trace, String tag, Object value) {
        MmkvManager.getInstance().handleAction(trace, tag, action);
    }

    public final void initialize(Context context) {
        if (context == null) {
            return;
        }
        manager.init(context);
    }
}
