// Stand-in for the BaijiaYun player's component container (the left pane of the three-pane playback screen).
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class PlayerComponentContainer extends FrameLayout {
    private BJYVideoView.OnComponentEventListener componentEventListener;

    public PlayerComponentContainer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void attachVideoPlayer(IBJYVideoPlayer player) { }
    public void addDefaultComponent() { }
    public void addComponent(String key, Object component) { }
    public void addCubChangeListener() { }
    public void addPPTView(View view, LayoutParams params) { addView(view, params); }
    public void setComponentEventListener(BJYVideoView.OnComponentEventListener listener) { componentEventListener = listener; }
    public void sendCustomEvent(int code, Bundle bundle) { }
    public void onDestroy() { removeAllViews(); }
}
