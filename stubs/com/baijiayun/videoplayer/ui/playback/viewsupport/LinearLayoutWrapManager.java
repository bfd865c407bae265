// Stand-in for the BaijiaYun playback UI's list layout manager (a plain LinearLayoutManager).
package com.baijiayun.videoplayer.ui.playback.viewsupport;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutWrapManager extends LinearLayoutManager {
    public LinearLayoutWrapManager(Context context) { super(context); }
}
