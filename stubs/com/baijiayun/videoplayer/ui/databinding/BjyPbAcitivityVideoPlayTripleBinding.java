// Stand-in for the data-binding class of the BaijiaYun three-pane playback layout (bjy_pb_acitivity_video_play_triple).
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.PlayerComponentContainer;

public class BjyPbAcitivityVideoPlayTripleBinding {
    private final View root;
    public final ViewGroup videoRootContainer;
    public final PlayerComponentContainer leftContainer;
    public final FrameLayout rightTopContainer;
    public final FrameLayout rightBottomContainer;
    public final ImageView switchIv;

    private BjyPbAcitivityVideoPlayTripleBinding(View root) {
        this.root = root;
        videoRootContainer = root.findViewById(R.id.video_root_container);
        leftContainer = root.findViewById(R.id.left_container);
        rightTopContainer = root.findViewById(R.id.right_top_container);
        rightBottomContainer = root.findViewById(R.id.right_bottom_container);
        switchIv = root.findViewById(R.id.switch_iv);
    }

    public View getRoot() { return root; }

    public static BjyPbAcitivityVideoPlayTripleBinding inflate(LayoutInflater inflater) {
        return new BjyPbAcitivityVideoPlayTripleBinding(inflater.inflate(R.layout.bjy_pb_acitivity_video_play_triple, null, false));
    }
}
