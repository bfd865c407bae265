// Stand-in for the BaijiaYun player factory: a player that plays nothing and keeps its listeners.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;

import io.reactivex.Observable;

public class VideoPlayerFactory {
    public static IBJYVideoPlayer create() {
        return new IBJYVideoPlayer() {
            private boolean playing;
            @Override public void play() { playing = true; }
            @Override public void pause() { playing = false; }
            @Override public void stop() { playing = false; }
            @Override public boolean isPlaying() { return playing; }
            @Override public void seek(int seconds) { }
            @Override public int getVideoMemoryPoint() { return 0; }
            @Override public int getDuration() { return 0; }
            @Override public int getCurrentPosition() { return 0; }
            @Override public boolean isEnablePreventScreenCapture() { return false; }
            @Override public void getVideoQuizList(String videoId, String userId, String token, OnVideoQuizListListener listener) { listener.onVideoQuizList(java.util.Collections.emptyList()); }
            @Override public void sendVideoQuizAnswer(com.baijiayun.network.request.VideoQuizAnswerModel model) { }
            @Override public Observable<VideoItem> getLoadVideoInfoObservable() { return Observable.never(); }
            // In this stub every listener registration is dropped, so status, playing-time,
            // seek-complete and first-frame callbacks never fire, whereas a real player calls them
            // as playback runs.
            @Override public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) { }
            @Override public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) { }
            @Override public void addOnSeekCompleteListener(OnSeekCompleteListener listener) { }
            @Override public void addOnFirstFrameListener(OnFirstFrameListener listener) { }
        };
    }
}
