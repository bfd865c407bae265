/*
 * Routes every url the web view is about to load through JsSdkBridge.handleUrl; returning true
 * stops the web view from loading it. On each page start it calls reset on the container's
 * lifecycle listeners, so native state from the previous page is dropped.
 */
package com.ximalaya.ting.android.hybridview;

import android.graphics.Bitmap;

import android.webkit.WebView; // the X5 web view stands in as the platform one (stubs/com/tencent/smtt)
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Set;

/**
 * Web view client part of the JS-SDK: takes jssdk:// calls, and resets the native actions of the
 * container when a new page starts.
 */
public class JsSdkWebViewClient extends WebViewClient {
    private final IJsSdkContainer mContainer;

    public JsSdkWebViewClient(IJsSdkContainer container) {
        mContainer = container;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return JsSdkBridge.instance().handleUrl(mContainer, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Set<ILifeCycleListener> listeners = mContainer.getLifeCycleListeners();
        if (listeners != null) {
            // Iterates over a copy, so a listener that adds or removes listeners during reset does
            // not cause a ConcurrentModificationException.
            for (ILifeCycleListener listener : new ArrayList<>(listeners)) {
                listener.reset(mContainer);
            }
        }
    }
}
