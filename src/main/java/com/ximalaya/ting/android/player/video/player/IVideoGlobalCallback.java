package com.ximalaya.ting.android.player.video.player;

import com.google.android.exoplayer2.ExoPlaybackException;

import okhttp3.Call;

/**
 * Supplied through VideoGlobalCallbackImpl; VideoPlayerInner.release treats a missing callback
 * like cacheUsedVideoPlayer returning false.
 */
public interface IVideoGlobalCallback {

    /**
     * 获取http client
     *
     * @return Call.Factory
     */
    Call.Factory getCallFactory();

    /**
     * 处理exo播放错误
     *
     * @param iSimpleExoPlayer 播放器
     * @param error            错误
     */
    boolean handle_player_error(ExoPlaybackException error, boolean onLastPage, boolean isSmallWindow, ISimpleExoPlayer iSimpleExoPlayer);

    /**
     * Video 内部需要上传信息
     *
     * @param groupKey  key
     * @param extraInfo 信息
     */
    void uploadInfo(String groupKey, String extraInfo);

    /**
     * Boolean config lookup keyed by configKey, with value passed in as the default.
     */
    boolean getBoolConfig(String configKey, boolean value);

    /**
     * 是否缓存播放过的player
     *
     * @return 是否缓存播放过的player
     */
    boolean cacheUsedVideoPlayer();

    /**
     * 是否使用VideoPlayer缓存
     *
     * @return VideoPlayer 缓存
     */
    boolean cacheVideoPlayer();

    /**
     * 如果当前的player有问题，是否使用默认配置的player
     *
     * @return 是否使用默认配置的player
     */
    boolean resetPlayerToDefault();

    /**
     * 视频播放错误 弹框
     *
     * @return 是否弹框
     */
    boolean needShowErrorDialog();

    /**
     * 显示错误dialog
     *
     * @param message error message
     */
    void showErrorDialog(String message);

    /**
     * 是否启用LRU数据淘汰
     *
     * @return use LRU
     */
    boolean useXmLRUCacheEvictor();

    /**
     * 是否 顺序消费
     *
     * @return 顺序消费
     */
    boolean skipAndContinueIfSampleTooLarge();

    /**
     * 是否开启 cdn和http直接跳转
     *
     * @return 开启
     */
    boolean checkToHttps();

    /**
     * 是否使用okhttp的数据源
     *
     * @return okhttp
     */
    boolean useOkHttpDataSource();

    /**
     * 是否需要使用pcdn
     *
     * @return PCDN
     */
    boolean needUsePcdn();

    /**
     * 是否需要使用新的缓冲策略
     *
     * @return 新缓冲策略
     */
    boolean useNewVideoLoadControl();

    boolean needShowIcon();

    /**
     * 是否需要分区上报视频播放错误
     *
     * @return 分区上报
     */
    boolean errorHandle();

    /**
     * 视频缓存数据 单位：秒
     *
     * @return second
     */
    int videoCacheSecond();

    /**
     * 是否需要上报视频播放超时，返回true则大于指定时间上报，false则需要卡顿才上报
     *
     * @return 是否按超时上报
     */
    boolean uploadTimeOut();

    /**
     * 是否，对403 ,500 ,404错误码不重试
     *
     * @return true-- 不重试
     */
    boolean noRetryResponseCode();

    /**
     * 视频播放错误回调
     *
     * @param error        error
     * @param cause        cause
     * @param md5OrTrackId md5 or track id
     */
    void onVideoErrorCallback(ExoPlaybackException error, Throwable cause, String md5OrTrackId);

    /**
     * Returns a domain string for the given file id.
     */
    String getDomain(String fileId);

    /**
     * Logging hook that keeps tag, method name and message as separate fields.
     */
    void log(String tag, String methodName, String msg);
}
