package video.player;

import com.ximalaya.ting.android.player.video.listener.IXmVideoView;

/**
 * 视频播放视图接口，扩展 {@link IXmVideoView}
 */
public interface PlayerVideoView extends IXmVideoView {
}
