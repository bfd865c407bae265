/*
 * Intercepts the page's prompt() calls and offers each message to JsSdkBridge, together with the
 * container given at construction.
 */
package com.ximalaya.ting.android.hybridview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView; // the X5 web view stands in as the platform one (stubs/com/tencent/smtt)

/**
 * Chrome client part of the JS-SDK: takes calls the page sends through prompt().
 */
public class JsSdkWebChromeClient extends WebChromeClient {
    private final IJsSdkContainer mContainer;

    public JsSdkWebChromeClient(IJsSdkContainer container) {
        mContainer = container;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // When the bridge takes the message, the prompt is confirmed with an empty string, so the
        // page's prompt() returns at once and no dialog appears; returning false leaves other
        // prompts to the default handling.
        if (JsSdkBridge.instance().handlePrompt(mContainer, message)) {
            if (result != null) {
                result.confirm("");
            }
            return true;
        }
        return false;
    }
}
