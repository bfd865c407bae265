/*
 * Declares what a video controller offers: show and hide with a visibility query, an enable
 * switch, release, and binding to a PlayerVideoView and a View.
 */
package video.player;

import android.view.View;

/**
 * 视频控制器接口定义
 */
public interface VideoController {
    void show();
    void hide();
    boolean isShowing();
    void setEnabled(boolean enabled);
    void release();
    void setVideoView(PlayerVideoView videoView);

    void attachView(View videoView);
}
