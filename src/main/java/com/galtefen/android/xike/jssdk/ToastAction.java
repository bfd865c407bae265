/*
 * Shows a toast when a hybrid page asks for one over the JS bridge. doAction reads text, icon,
 * duration and delay from the JSON params and fails the call when the text is empty. Otherwise it
 * shows the toast at once or posts it to the main looper after the delay. A lifecycle listener on
 * the container drops any delayed toast still pending when the container is destroyed or reset.
 * The success response goes back as soon as the toast is shown or scheduled, not when it appears.
 */
package com.galtefen.android.xike.jssdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galtefen.android.xike.MainApplication;
import com.galtefen.android.xike.view.toast.QToast;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * 提示🍞
 */
public class ToastAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container,
                         JSONObject params,
                         BaseJsSdkAction.AsyncCallback callback,
                         Component component,
                         String callbackId) {
        super.doAction(container, params, callback, component, callbackId);
        final String icon = params.optString("icon");
        final String text = params.optString("text");
        final int finalDuration = params.optInt("duration", 0);
        final int delay = params.optInt("delay", 0);
        // optString returns an empty string for a missing key, so missing and empty text both fail
        // here with code -1 before anything is scheduled.
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail(-1L, "text must not null"));
            return;
        }
        // Each call gets its own handler, so removeCallbacksAndMessages(null) in the listener
        // clears only the toasts posted by this request.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Example: a delay of 1500 shows the toast 1500 ms later. A delay of zero or less shows it
        // at once, on the calling thread.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(icon, text, finalDuration);
                }
            }, delay);
        } else {
            showToast(icon, text, finalDuration);
        }
        // Without this listener, a delayed toast would still fire after the page has been
        // destroyed or reset.
        container.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void onDestroy(IJsSdkContainer container) {
                handler.removeCallbacksAndMessages(null);
                super.onDestroy(container);
            }

            @Override
            public void reset(IJsSdkContainer container) {
                handler.removeCallbacksAndMessages(null);
                super.reset(container);
            }
        });
        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    private void showToast(String icon, String text, int duration) {
        QToast.INSTANCE.showSafe(text, MainApplication.holder.getInstanceDelegate(), 0);
    }
}
