/*
 * Extends the JS-SDK container contract with the UI and navigation that a full page host provides.
 */
package com.ximalaya.ting.android.hybridview;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.hybridview.view.tipview.TipView;

/**
 * A hybrid page container: a JS-SDK container with title bar, tip view, navigation and page
 * starting, optionally showing an offline component page.
 */
public interface IHybridContainer extends IJsSdkContainer {

    /** Result of a page started for result. */
    interface PageCallback {
        void onPageResult(int resultCode, Intent data);
    }

    void back(boolean dispatch);

    void backWithPageKey(boolean dispatch, String pageKey);

    /**
     * getComp and getCompPage describe the offline component page when the container shows one.
     */
    Component getComp();

    String getCompPage();

    View getContentView();

    TipView getTipView();

    void setTipView(TipView tipView);

    TitleViewInterface getTitleView();

    void goBack();

    void goForward();

    boolean isCanGoBack();

    boolean isCanGoForward();

    void loadPage(String url);

    void onCompPageLoaded();

    void postMessage(String funcName);

    boolean setInjectJavaScript(boolean injectJavaScript);

    /**
     * Scroll events come through ScrollWebView's listener type.
     */
    void setOnScrollListener(ScrollWebView.OnScrollListener onScrollListener);

    /**
     * startPage returns a NativeResponse at once, while startPageForResult reports later through
     * PageCallback with a result code and an Intent.
     */
    NativeResponse startPage(Intent intent);

    void startPageForResult(Intent intent, PageCallback callback);
}
