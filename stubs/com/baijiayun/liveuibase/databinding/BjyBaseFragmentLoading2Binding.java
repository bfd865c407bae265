// Stand-in for the data-binding class of the BaijiaYun loading window's layout (bjy_base_fragment_loading2).
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.ImageView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.LoadingProgressBar;

public class BjyBaseFragmentLoading2Binding {
    public final View root;
    public final LoadingProgressBar windowLoadingProgressbar;
    public final ImageView windowLoadingBgIv;
    public final ImageView windowLoadingLogoIv;

    private BjyBaseFragmentLoading2Binding(View root) {
        this.root = root;
        windowLoadingProgressbar = root.findViewById(R.id.window_loading_progressbar);
        windowLoadingBgIv = root.findViewById(R.id.window_loading_bg_iv);
        windowLoadingLogoIv = root.findViewById(R.id.window_loading_logo_iv);
    }

    /**
     * Missing ids leave null fields here; generated bindings throw instead.
     */
    public static BjyBaseFragmentLoading2Binding bind(View root) { return new BjyBaseFragmentLoading2Binding(root); }
}
