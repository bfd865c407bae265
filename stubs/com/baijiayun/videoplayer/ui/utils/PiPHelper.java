// Stand-in for the BaijiaYun picture-in-picture helper (no floating window here).
package com.baijiayun.videoplayer.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class PiPHelper {
    public PiPHelper(Activity activity, IBJYVideoPlayer player) { }

    public void show(View videoView) { }

    public void dismiss() { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
