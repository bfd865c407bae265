// Stand-in for the BaijiaYun video view: a FrameLayout that keeps its player, video and listener.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.render.AspectRatio;

public class BJYVideoView extends FrameLayout {
    public interface OnComponentEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    private IBJYVideoPlayer player;
    private OnComponentEventListener componentEventListener;

    public BJYVideoView(Context context) { super(context); }

    public void setAspectRatio(AspectRatio ratio) { }
    public void setRenderType(int type) { }
    public void initPlayer(IBJYVideoPlayer player) { this.player = player; }
    public void sendCustomEvent(int code, Bundle bundle) { }
    public void setComponentEventListener(OnComponentEventListener listener) { componentEventListener = listener; }
    public void reset() { }
    public void initPlayer(IBJYVideoPlayer player, boolean addDefaultComponent) { this.player = player; }
    /**
     * Both observables never emit in this stub, unlike BaijiaYun's view, which reports the
     * player's status and playing time.
     */
    public io.reactivex.Observable<com.baijiayun.videoplayer.player.PlayerStatus> getObservableVideoStatus() { return io.reactivex.Observable.never(); }
    public io.reactivex.Observable<Integer> getObservablePlayingTime() { return io.reactivex.Observable.never(); }
    public void setAudioCover(String url) { }
    public void setupLocalVideoWithDownloadModel(com.baijiayun.download.DownloadModel model) { if (player != null) player.play(); }
    public void onDestroy() { if (player != null) player.stop(); }
    public void setupOnlineVideoWithId(long videoId, String token) { if (player != null) player.play(); }
    public void setupOnlineVideoWithVideoItem(VideoItem item) { if (player != null) player.play(); }
}
