// Stand-in for the BaijiaYun custom web-page dialog.
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import androidx.fragment.app.DialogFragment;

import android.webkit.WebView;

public class CustomWebPageDialogFragment extends DialogFragment {
    private Callback listener;

    public void setListener(Callback listener) { this.listener = listener; }

    public void loadUrl(String url) { }

    public interface Callback {
        void onClose(WebView view);
        void onShow(WebView view, String url);
    }
}
