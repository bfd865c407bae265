// Stand-in for the BaijiaYun video player interface: control and the listeners the playback UI adds.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {
    void play();
    void pause();
    void stop();
    boolean isPlaying();
    void addOnFirstFrameListener(OnFirstFrameListener listener);
    void seek(int seconds);
    int getVideoMemoryPoint();
    int getDuration();
    int getCurrentPosition();
    boolean isEnablePreventScreenCapture();
    void getVideoQuizList(String videoId, String userId, String token, OnVideoQuizListListener listener);
    void sendVideoQuizAnswer(com.baijiayun.network.request.VideoQuizAnswerModel model);

    interface OnVideoQuizListListener {
        void onVideoQuizList(java.util.List<Object> quizList);
    }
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

    interface OnFirstFrameListener {
        void onFirstFrame();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int fromTime, int toTime);
    }
}
