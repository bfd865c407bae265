// Stand-in for the data-binding class of the BaijiaYun playback video-list layout (bjy_pb_activity_video_list).
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BjyPbActivityVideoListBinding {
    private final View root;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private BjyPbActivityVideoListBinding(View root) {
        this.root = root;
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public View getRoot() { return root; }

    public static BjyPbActivityVideoListBinding inflate(LayoutInflater inflater) {
        return new BjyPbActivityVideoListBinding(inflater.inflate(R.layout.bjy_pb_activity_video_list, null, false));
    }
}
