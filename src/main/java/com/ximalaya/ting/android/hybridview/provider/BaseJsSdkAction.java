/*
 * Base of every native action. doAction receives the container, the page's params, a callback for
 * the answer and a url, and it may throw. Answers go through AsyncCallback.callback, which
 * forwards to the subclass's doCallback.
 */
package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;

import org.json.JSONObject;

/**
 * One native action the page can call (service.action).
 */
public abstract class BaseJsSdkAction {

    /** Delivers an action's answer back to the page. */
    public abstract static class AsyncCallback {
        public void callback(NativeResponse response) {
            doCallback(response);
        }

        public abstract void doCallback(NativeResponse response);
    }

    public abstract void doAction(IJsSdkContainer container, JSONObject params, AsyncCallback callback, String url) throws Throwable;

    /** Whether the time until the answer is reported. */
    public boolean needStatRunloop() {
        return true;
    }
}
