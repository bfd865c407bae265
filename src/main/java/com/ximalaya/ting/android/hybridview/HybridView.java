/*
 * Registers this web view with CompManager's singleton for exactly as long as it is attached to a
 * window.
 */
package com.ximalaya.ting.android.hybridview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;

/**
 * The hybrid container's web view. While it is attached it keeps the active components alive
 * (CompManager's pool); when the last one goes, the active components are released.
 */
public class HybridView extends WebView {
    public static final String TAG = "HybridView";

    public HybridView(Context context) {
        super(context);
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows super and removal comes before it, so the manager sees the view
        // only while it is attached; attaching it again registers it again.
        CompManager.getInstance().onHybridViewCreated(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CompManager.getInstance().onHybridViewDestroyed(this);
        super.onDetachedFromWindow();
    }
}
