// Stand-in for the BaijiaYun live-show product sort fragment.
package com.baijiayun.liveuibase.liveshow.shop;

import androidx.fragment.app.Fragment;

public class SortFragment extends Fragment {
    private final ProductAdapter.ProductCallback callback;

    public SortFragment(ProductAdapter.ProductCallback callback) { this.callback = callback; }
}
