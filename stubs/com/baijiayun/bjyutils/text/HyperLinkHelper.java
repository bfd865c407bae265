// Stand-in for the BaijiaYun hyperlink helper.
package com.baijiayun.bjyutils.text;

import android.text.SpannableString;
import android.view.View;

public class HyperLinkHelper {
    public interface OnLinkClickListener {
        void onClick(View view, String url);
    }

    public static SpannableString setClickListener(SpannableString text, OnLinkClickListener listener) { return text; }
}
