// Stand-in for the data-binding class of the BaijiaYun live-show card picture dialog layout.
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveshow.ui.R;

public class BjyShowCardPicturePreviewDialogBinding implements ViewBinding {
    private final View root;
    public final TextView cardNameTv;
    public final TextView cardDescribeTv;
    public final ImageView cardPreviewIv;
    public final ImageView cardCloseIv;
    public final TextView cardActionTv;

    private BjyShowCardPicturePreviewDialogBinding(View root) {
        this.root = root;
        cardNameTv = root.findViewById(R.id.card_name_tv);
        cardDescribeTv = root.findViewById(R.id.card_describe_tv);
        cardPreviewIv = root.findViewById(R.id.card_preview_iv);
        cardCloseIv = root.findViewById(R.id.card_close_iv);
        cardActionTv = root.findViewById(R.id.card_action_tv);
    }

    @Override
    public View getRoot() { return root; }

    /**
     * A missing view leaves its field null here; generated ViewBinding bind() throws
     * NullPointerException naming the missing ID.
     */
    public static BjyShowCardPicturePreviewDialogBinding bind(View root) { return new BjyShowCardPicturePreviewDialogBinding(root); }
}
