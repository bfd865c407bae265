// Stand-in for the BaijiaYun live-show video tile: holds a speaker's media model or the local camera; renders nothing.
package com.baijiayun.liveshow.ui.mainvideopanel;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public class VideoContainer extends FrameLayout {
    private final RouterViewModel routerViewModel;
    private IMediaModel mediaModel;
    private boolean videoAttached;

    public VideoContainer(Context context, RouterViewModel routerViewModel) {
        super(context);
        this.routerViewModel = routerViewModel;
    }

    public IMediaModel getMediaModel() { return mediaModel; }

    public boolean isLocalVideo() { return mediaModel == null; }

    public boolean isKeepAlive() { return mediaModel != null && mediaModel.isKeepAlive(); }

    public boolean isVideoAttached() { return videoAttached; }

    public void setMediaModelAndPlay(IMediaModel model) { mediaModel = model; }

    public void showUserName(boolean show) { }

    public void startLocalAVideo(boolean video, boolean audio) { videoAttached = video; }

    public void stopLocalAVideo() { videoAttached = false; }
}
