// Stand-in for the data-binding class of the BaijiaYun product search layout (bjy_show_fragment_shop_search).
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

public class BjyShowFragmentShopSearchBinding {
    private final View root;
    public final View container;
    public final ImageView ivSearchBack;
    public final EditText etSearchContent;
    public final ImageView ivStartSearch;
    public final RecyclerView recyclerSearchResult;
    public final TextView tvSearchResultCount;
    public final ImageView ivSearchEmptyIcon;
    public final TextView tvSearchEmptyDesc;

    private BjyShowFragmentShopSearchBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        ivSearchBack = root.findViewById(R.id.iv_search_back);
        etSearchContent = root.findViewById(R.id.et_search_content);
        ivStartSearch = root.findViewById(R.id.iv_start_search);
        recyclerSearchResult = root.findViewById(R.id.recycler_search_result);
        tvSearchResultCount = root.findViewById(R.id.tv_search_result_count);
        ivSearchEmptyIcon = root.findViewById(R.id.iv_search_empty_icon);
        tvSearchEmptyDesc = root.findViewById(R.id.tv_search_empty_desc);
    }

    public View getRoot() { return root; }

    /**
     * Missing ids leave null fields here; generated bindings throw instead.
     */
    public static BjyShowFragmentShopSearchBinding bind(View root) { return new BjyShowFragmentShopSearchBinding(root); }
}
