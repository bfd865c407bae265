// Stand-in for the BaijiaYun live-show video layer (lays the speakers' tiles out; a FrameLayout here).
package com.baijiayun.liveshow.ui.mainvideopanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoLayer extends FrameLayout {
    public VideoLayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
