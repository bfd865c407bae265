// Stand-in for the BaijiaYun playback UI's callback registry: the video-list refresh listener and data callback.
package com.baijiayun.videoplayer.ui.listener;

import com.baijiayun.videoplayer.ui.bean.VideoInfoModel;

import java.util.List;

public class CallbackManager {
    public interface OnVideoListRefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    public interface OnVideoListCallback {
        void onDataChange(List<VideoInfoModel> videoInfoModelList);
        void onLoadNoMoreData();
    }

    public interface VisitorListener {
        void onNavigateClick(com.baijiayun.livebase.widgets.dialog.CustomUserDialog dialog, com.baijiayun.videoplayer.IBJYVideoPlayer player);
        void onPositiveClick(com.baijiayun.livebase.widgets.dialog.CustomUserDialog dialog, com.baijiayun.videoplayer.IBJYVideoPlayer player);
    }

    private io.reactivex.functions.Consumer<Object> dragConsumer = model -> { };
    private VisitorListener visitorListener = new VisitorListener() {
        @Override public void onNavigateClick(com.baijiayun.livebase.widgets.dialog.CustomUserDialog dialog, com.baijiayun.videoplayer.IBJYVideoPlayer player) { if (dialog != null) dialog.dismissAllowingStateLoss(); }
        @Override public void onPositiveClick(com.baijiayun.livebase.widgets.dialog.CustomUserDialog dialog, com.baijiayun.videoplayer.IBJYVideoPlayer player) { if (dialog != null) dialog.dismissAllowingStateLoss(); }
    };

    public io.reactivex.functions.Consumer<Object> getDragConsumer() { return dragConsumer; }
    public VisitorListener getVisitorListener() { return visitorListener; }

    private static final CallbackManager INSTANCE = new CallbackManager();
    private OnVideoListRefreshListener onVideoListRefreshListener;
    private OnVideoListCallback onVideoListCallback;

    public static CallbackManager getInstance() { return INSTANCE; }

    public OnVideoListRefreshListener getOnVideoListRefreshListener() { return onVideoListRefreshListener; }
    public void setOnVideoListRefreshListener(OnVideoListRefreshListener listener) { onVideoListRefreshListener = listener; }
    public void setOnVideoListCallback(OnVideoListCallback callback) { onVideoListCallback = callback; }
}
