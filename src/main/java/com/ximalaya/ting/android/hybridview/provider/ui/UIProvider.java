/*
 * Registers toast as the ui service's only action. It checks the text and the activity, answers
 * failures with -1, and otherwise posts the toast to the UI thread.
 */
package com.ximalaya.ting.android.hybridview.provider.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * Built-in "ui" service: a plain toast.
 */
public class UIProvider extends ActionProvider {
    public UIProvider() {
        addAction("toast", ToastAction.class);
    }

    public static class ToastAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            String text = params.optString("text");
            if (TextUtils.isEmpty(text)) {
                // An empty or missing text fails before any page is touched.
                callback.callback(NativeResponse.fail(-1L, "text must not null"));
                return;
            }
            Activity activity = container.getActivityContext();
            if (activity == null) {
                callback.callback(NativeResponse.fail(-1L, "no page"));
                return;
            }
            // Toasts must be shown on a thread with a Looper, and the action may run on another
            // thread. The answer is success as soon as the toast is posted, before it appears.
            activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
            callback.callback(NativeResponse.success());
        }
    }
}
