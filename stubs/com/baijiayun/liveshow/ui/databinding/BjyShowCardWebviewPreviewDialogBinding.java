// Stand-in for the data-binding class of the BaijiaYun live-show card web-page dialog layout.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveshow.ui.R;

public class BjyShowCardWebviewPreviewDialogBinding implements ViewBinding {
    private final View root;
    public final TextView cardNameTv;
    public final ImageView cardCloseIv;
    public final ImageView cardScaleIv;
    public final WebView cardPreviewWebview;

    private BjyShowCardWebviewPreviewDialogBinding(View root) {
        this.root = root;
        cardNameTv = root.findViewById(R.id.card_name_tv);
        cardCloseIv = root.findViewById(R.id.card_close_iv);
        cardScaleIv = root.findViewById(R.id.card_scale_iv);
        cardPreviewWebview = root.findViewById(R.id.card_preview_webview);
    }

    @Override
    public View getRoot() { return root; }

    /**
     * A missing view leaves its field null here; generated ViewBinding bind() throws
     * NullPointerException naming the missing ID.
     */
    public static BjyShowCardWebviewPreviewDialogBinding bind(View root) { return new BjyShowCardWebviewPreviewDialogBinding(root); }
}
