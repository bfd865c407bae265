// Stand-in for the BaijiaYun three-pane playback PPT fragment.
package com.baijiayun.videoplayer.ui.playback.ppt;

import androidx.fragment.app.Fragment;

public class PPTTripleFragment extends Fragment {
    public static PPTTripleFragment newInstance() { return new PPTTripleFragment(); }
}
