// Stand-in for the data-binding class of the BaijiaYun playback mark list layout (bjy_pb_fragment_ppt_point).
package com.baijiayun.videoplayer.ui.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;

public class BjyPbFragmentPptPointBinding {
    public final View root;
    public final RecyclerView recyclerView;

    private BjyPbFragmentPptPointBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static BjyPbFragmentPptPointBinding bind(View root) { return new BjyPbFragmentPptPointBinding(root); }
}
