// Stand-in for the BaijiaYun playback UI's base activity: the shared player, its settings and the hooks its screens override.
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import io.reactivex.disposables.CompositeDisposable;

public class BaseActivity extends AppCompatActivity {
    private IBJYVideoPlayer bjyVideoPlayer;
    private VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig();
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected BJYVideoView baseVideoView;
    protected ViewGroup rootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseSerializableExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        if (bjyVideoPlayer != null) bjyVideoPlayer.stop();
    }

    public IBJYVideoPlayer getBjyVideoPlayer() {
        // The player is built lazily from VideoPlayerFactory, whose stub player plays nothing and
        // drops its listeners, so in this stub these screens never get status or playing-time
        // callbacks.
        if (bjyVideoPlayer == null) bjyVideoPlayer = VideoPlayerFactory.create();
        return bjyVideoPlayer;
    }

    public VideoPlayerConfig getVideoPlayerConfig() { return videoPlayerConfig; }

    public void setVideoPlayerConfig(VideoPlayerConfig config) { videoPlayerConfig = config; }

    protected void parseSerializableExtra() {
        Object config = getIntent().getSerializableExtra("videoConfig");
        if (config instanceof VideoPlayerConfig) videoPlayerConfig = (VideoPlayerConfig) config;
    }

    protected void subscribe() { }

    public void showDialogFragment(DialogFragment fragment) {
        if (fragment != null && !fragment.isAdded()) fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    protected void updatePlayTime(long position, long duration) { }

    public void setSeekEnable(boolean isEnable, int progress) { }

    public void setToggleScreenEnable(boolean isEnable) { }

    public void setVideoRateEnable(boolean isEnable) { }

    public void notificationSeekTo(long milliSecond) { }
}
