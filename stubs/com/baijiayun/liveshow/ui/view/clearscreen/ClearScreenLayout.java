// Stand-in for the BaijiaYun live-show clear-screen drag layout.
package com.baijiayun.liveshow.ui.view.clearscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClearScreenLayout extends FrameLayout {
    private boolean dragEnabled = true;

    public ClearScreenLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void enableDrag(boolean enable) { dragEnabled = enable; }
}
