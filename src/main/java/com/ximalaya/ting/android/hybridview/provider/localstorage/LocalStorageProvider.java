/*
 * Registers set, get and remove as action classes that are created on the first call. All three
 * read and write one shared preferences file, so every page and component sees the same keys.
 * Values are stored as strings, and each action answers through the callback right away.
 */
package com.ximalaya.ting.android.hybridview.provider.localstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built-in "localStorage" service: string values by key, kept for the pages in preferences.
 */
public class LocalStorageProvider extends ActionProvider {
    /**
     * The file name is shared by every container, and no per-page prefix is added to keys.
     */
    private static final String PREFS = "hybrid_local_storage";

    public LocalStorageProvider() {
        addAction("set", SetAction.class);
        addAction("get", GetAction.class);
        addAction("remove", RemoveAction.class);
    }

    static SharedPreferences prefs(IHybridContainer container) {
        // Falls back to the application context when the page has no activity;
        // getSharedPreferences by name gives the same file either way.
        Context context = container.getActivityContext() != null ? container.getActivityContext() : HybridEnv.getAppContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class SetAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            String key = params.optString("key");
            if (TextUtils.isEmpty(key)) {
                callback.callback(NativeResponse.fail(-1L, "key is empty"));
                return;
            }
            // A missing value is stored as an empty string, since optString returns "". apply
            // writes in the background, but later reads see the value at once.
            prefs(container).edit().putString(key, params.optString("value")).apply();
            callback.callback(NativeResponse.success());
        }
    }

    public static class GetAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            String key = params.optString("key");
            JSONObject data = new JSONObject();
            try {
                // An empty or unknown key gives null, and putting null removes the name, so the
                // answer's data is then an empty object.
                data.put("value", TextUtils.isEmpty(key) ? null : prefs(container).getString(key, null));
            } catch (JSONException ignored) {
            }
            callback.callback(NativeResponse.success(data));
        }
    }

    public static class RemoveAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            // There is no key check here: an empty key is removed as is and the call still
            // succeeds.
            prefs(container).edit().remove(params.optString("key")).apply();
            callback.callback(NativeResponse.success());
        }
    }
}
