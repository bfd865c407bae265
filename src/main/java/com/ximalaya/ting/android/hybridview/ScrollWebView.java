/*
 * Web view that passes every scroll change, after the normal handling, to one optional listener
 * with the new and previous left and top offsets.
 */
package com.ximalaya.ting.android.hybridview;

import android.content.Context;
import android.util.AttributeSet;

import android.webkit.WebView; // the X5 web view stands in as the platform one (stubs/com/tencent/smtt)

/**
 * A web view that reports its scroll position.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollListener {
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }

    /**
     * Holds one listener at a time: setting a new one replaces the old one, and null turns
     * reporting off.
     */
    private OnScrollListener mOnScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is finished before the
        // listener hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
