// Stand-in for the BaijiaYun video player interface: control and the listeners the playback UI adds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {
    void play();
    void pause();
    void seek(int seconds);
    int getVideoMemoryPoint();
    Observable<VideoItem> getLoadVideoInfoObservable();
    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);
    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);
    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnPlayerStatusChangeListener {
        void onStatusChange(PlayerStatus status);
    }

    interface OnPlayingTimeChangeListener {
        void onPlayingTimeChange(int playingTime, int totalTime);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int fromTime, int toTime);
    }
}
