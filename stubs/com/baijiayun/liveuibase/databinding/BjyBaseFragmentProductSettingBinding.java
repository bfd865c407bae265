// Stand-in for the data-binding class of the BaijiaYun product-setting layout (bjy_base_fragment_product_setting).
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.baijiayun.liveuibase.R;

public class BjyBaseFragmentProductSettingBinding {
    private final View root;
    public final CompoundButton swPrice;
    public final ImageView ivClose;

    private BjyBaseFragmentProductSettingBinding(View root) {
        this.root = root;
        swPrice = root.findViewById(R.id.sw_price);
        ivClose = root.findViewById(R.id.iv_close);
    }

    public View getRoot() { return root; }

    /**
     * Missing ids leave null fields here; generated bindings throw instead.
     */
    public static BjyBaseFragmentProductSettingBinding bind(View root) { return new BjyBaseFragmentProductSettingBinding(root); }
}
