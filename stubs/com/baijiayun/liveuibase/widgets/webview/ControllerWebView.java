// Stand-in for the BaijiaYun controller web view (the platform WebView).
package com.baijiayun.liveuibase.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ControllerWebView extends WebView {
    public interface OnOptListener {
        void onOpt();
    }

    /**
     * In this stub the listener is only stored and onOpt is never called.
     */
    private OnOptListener onOptListener;

    public ControllerWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnOptListener(OnOptListener listener) { onOptListener = listener; }

    public void resetUrl(String url) {
        clearHistory();
        if (url != null) loadUrl(url);
    }
}
