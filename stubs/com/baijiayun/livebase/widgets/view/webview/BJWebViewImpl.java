// Stand-in for the BaijiaYun web view helper's client (a plain WebViewClient).
package com.baijiayun.livebase.widgets.view.webview;

import android.webkit.WebViewClient;

public class BJWebViewImpl {
    public static class BJWebViewClient extends WebViewClient { }
}
