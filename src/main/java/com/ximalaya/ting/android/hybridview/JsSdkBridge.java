/*
 * Routes calls from the page to native code. handlePrompt and handleUrl parse their two wire
 * formats into the same dispatch, which finds the service's ActionProvider and runs the action
 * with a callback bound to the page's callback id. Every answer, failures included, goes through
 * callback, which builds a javascript: URL, and loadJavascript, which runs it on the main thread.
 * One eager singleton serves all containers and keeps no per-call state.
 */
package com.ximalaya.ting.android.hybridview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.webkit.WebView; // the X5 web view stands in as the platform one (stubs/com/tencent/smtt)
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;

import org.json.JSONObject;

/**
 * Carries calls between the page and the native services. A call names a service, an action, its
 * parameters and a callback id; the answer goes back as
 * {@code window.YA._callback(callbackId, {ret,msg,data})}.
 * Calls arrive as a prompt message {@code __jssdk__{"service":..,"action":..,"params":{..},"callbackId":..}}
 * or as a URL {@code jssdk://service/action?params=<json>&callbackId=<id>}.
 */
public class JsSdkBridge {
    public static final String PROMPT_PREFIX = "__jssdk__";
    public static final String URL_SCHEME = "jssdk";
    private static final String TAG = "JsSdkBridge";

    private static final JsSdkBridge sInstance = new JsSdkBridge();
    /**
     * Bound to the main looper, so posted scripts run on the UI thread, where WebView calls
     * belong.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static JsSdkBridge instance() {
        return sInstance;
    }

    /** Runs a javascript: URL in the container's web view on the main thread. */
    public void loadJavascript(IJsSdkContainer container, String javascript) {
        if (container == null || TextUtils.isEmpty(javascript)) {
            return;
        }
        Runnable run = () -> {
            // The web view is fetched when the script runs, so if the container returns no view by
            // then, the script is silently skipped.
            WebView webView = container.getWebView();
            if (webView != null) {
                webView.loadUrl(javascript);
            }
        };
        // On the main thread the script runs before this returns; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mMainHandler.post(run);
        }
    }

    /** Sends an action's answer to the page's callback. */
    public void callback(IJsSdkContainer container, String callbackId, NativeResponse response) {
        if (TextUtils.isEmpty(callbackId) || response == null) {
            return;
        }
        // quote turns the id into an escaped JS string literal, and the window.YA guard keeps a
        // page without the bridge object from throwing; for example, id 7 gives
        // javascript:window.YA&&window.YA._callback("7",<answer json>).
        String js = "javascript:window.YA&&window.YA._callback(" + JSONObject.quote(callbackId) + "," + response.toJson() + ")";
        loadJavascript(container, js);
    }

    /** Parses a prompt message; true when it was a JS-SDK call. */
    public boolean handlePrompt(IJsSdkContainer container, String message) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return false;
        }
        try {
            // Everything after the prefix must be one JSON object; a missing service, action or
            // callbackId becomes an empty string, and an empty callbackId means no answer is sent.
            JSONObject call = new JSONObject(message.substring(PROMPT_PREFIX.length()));
            JSONObject params = call.optJSONObject("params");
            dispatch(container, call.optString("service"), call.optString("action"),
                    params != null ? params : new JSONObject(), call.optString("callbackId"));
        } catch (Exception e) {
            JsSdkLogger.e(TAG, "bad call " + message + ": " + e);
        }
        // Returns true even when parsing failed, so a prefixed message is always consumed.
        return true;
    }

    /** Parses a jssdk:// URL; true when it was a JS-SDK call. */
    public boolean handleUrl(IJsSdkContainer container, String url) {
        if (url == null || !url.startsWith(URL_SCHEME + "://")) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String service = uri.getHost();
            String path = uri.getPath();
            String action = path == null ? "" : path.replaceFirst("^/", "");
            String paramsText = uri.getQueryParameter("params");
            JSONObject params = TextUtils.isEmpty(paramsText) ? new JSONObject() : new JSONObject(paramsText);
            // A missing callbackId is null here, so the action still runs but its answer is
            // dropped.
            dispatch(container, service, action, params, uri.getQueryParameter("callbackId"));
        } catch (Exception e) {
            JsSdkLogger.e(TAG, "bad call " + url + ": " + e);
        }
        return true;
    }

    /** Runs service.action for the page and sends each answer to callbackId. */
    public void dispatch(IJsSdkContainer container, String service, String action, JSONObject params, String callbackId) {
        BaseJsSdkAction.AsyncCallback callback = new BaseJsSdkAction.AsyncCallback() {
            @Override
            public void doCallback(NativeResponse response) {
                JsSdkBridge.this.callback(container, callbackId, response);
            }
        };
        // The host's providers are registered on the first call (HybridAPI.init only names them).
        if (HybridAPI.getInstance() != null) {
            HybridAPI.getInstance().initProviderOrActions();
        }
        ActionProvider provider = ProviderManager.instance().getProvider(service);
        // An unknown service is answered at once with code -1, and exec is never reached.
        if (provider == null) {
            callback.callback(NativeResponse.fail(-1L, "service " + service + " does not exist"));
            return;
        }
        try {
            provider.exec(container, action, params, "json", callback);
        } catch (Throwable e) {
            JsSdkLogger.e(TAG, service + "." + action + " failed: " + e);
            // Only what exec throws directly is caught, Errors included; a null message is sent as
            // the text "null".
            callback.callback(NativeResponse.fail(-1L, String.valueOf(e.getMessage())));
        }
    }
}
