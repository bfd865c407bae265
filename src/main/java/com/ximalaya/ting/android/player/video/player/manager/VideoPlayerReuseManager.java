/*
 * Builds and recycles ExoPlayer SimpleExoPlayer instances for video, wrapping each handed-out one
 * in VideoPlayerInner. createNewPlayer configures buffering, video renderers and a playback-stats
 * listener. That listener's callback filters finished-playback stats and reports stall data
 * through XmVideoPlayLagStatistic. getNewPlayer takes the oldest player from a static deque that
 * putToCache fills. Both consult the global video callback, whose cacheUsedVideoPlayer flag
 * decides whether used players are reused or passed to A0.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.player.ISimpleExoPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.VideoPlayerInner;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;
import com.ximalaya.ting.android.statistic.video.lag.XmVideoPlayLagStatistic;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.core.player.base.load.CustomLoadControl;
import k.n.a.a.s0;
import k.n.a.a.t2.q_2;

public class VideoPlayerReuseManager {

    private static final String TAG = "VideoPlayerReuse";

    /**
     * Players are added at the tail and taken from the head, so the oldest cached player is reused
     * first.
     */
    private static Deque<SimpleExoPlayer> sDeque = new ArrayDeque<>();

    /**
     * 创建新的播放器实例
     */
    private static SimpleExoPlayer createNewPlayer(Context context) {
        // 使用自定义loadControl设置缓冲策略
        CustomLoadControl loadControl = new CustomLoadControl.Builder().setBufferDurationsMs(
                10_000, 960_000, 2500, 5_000).build();

        // Without a callback, or with useNewVideoLoadControl off, only the builder's fixed
        // durations apply. Otherwise, for example, videoCacheSecond 30 gives second = 30000, which
        // is passed through s0.c to setMaxBufferUs.
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (callback != null && callback.useNewVideoLoadControl()) {
            long second = callback.videoCacheSecond() * 1000L;
            // 直接设置最大的cache
            loadControl.setMaxBufferUs(s0.c(second));
            Logger.logToFile("XmExoPlayer__ 1 setMaxBufferMs " + second);
        }

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context) {
            @Override
            public void buildVideoRenderers(Context c, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                            boolean enableDecoderFallback, Handler eventHandler,
                                            VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs,
                                            ArrayList<Renderer> out) {

                // Default video renderers are built first. Then, if
                // skipAndContinueIfSampleTooLarge is on, d0(true) is called on each built renderer
                // that is a q_2.
                super.buildVideoRenderers(c, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
                        eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
                if (callback != null && callback.skipAndContinueIfSampleTooLarge() && out != null && out.size() > 0) {
                    for (int i = 0; i < out.size(); i++) {
                        Renderer baseRenderer = out.get(i);
                        if (baseRenderer instanceof q_2) {
                            ((q_2) baseRenderer).d0(true);
                        }
                    }
                }
            }
        };

        // Bound to the main looper, so the player must be used from the main thread.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setLooper(Looper.getMainLooper())
                // 使用自定义loadControl设置缓冲策略
                .setLoadControl(loadControl)
                .build();
        // Passes isLive false, so every report from players built here has playType 0.
        PlaybackStatsListener videoPlaybackStats = new PlaybackStatsListener(false);
        videoPlaybackStats.w0(createPlayBackStatsCallback(false, videoPlaybackStats));
        player.e0(videoPlaybackStats);
        return player;
    }

    private static PlaybackStatsListener.Callback createPlayBackStatsCallback(final boolean isLive,

                                                               final PlaybackStatsListener playbackStatsListener) {
        return new PlaybackStatsListener.Callback() {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, PlaybackStats stats, List<Long> rebufferTime) {
                // Each check below drops the report: the listener's a flag, statistics disabled or
                // debug mode, null stats, stats.c() under 20000, a null stats.a() list, stats.d()
                // above stats.c(), or a stats.d() to stats.c() ratio above 0.5.
                if (PlaybackStatsListener.a) {
                    return;
                }

                if (!XMediaPlayerConstants.sStatisticPlayError||XMediaPlayerConstants.isDebug) {
                    Logger.i("play_video_lag","not_statistic_video_lag");
                    return;
                }
                if (stats == null) {
                    return;
                }
                try {
                    if (!XMediaPlayerConstants.isDebug && stats.c() < 20 * 1000) {
                        return;
                    }
                    if (stats.a()==null){
                        return;
                    }
                    if (stats.d()>stats.c()){
                        return;
                    }
                    // Example: d() 5000 over c() 20000 gives 0.25 and continues; 12000 over 20000
                    // gives 0.6 and returns.
                    double lagPercent = ((double)stats.d()/(double)stats.c());
                    if (lagPercent>0.5D){
                        return;
                    }
                    PlayLagModel model  = new PlayLagModel();
                    long totalRebufferTimeMs = 0;
                    List<Long> list = new ArrayList<>();
                    // Only stats.a() entries above 500 count as stalls: [300, 800, 1200] keeps 800
                    // and 1200, so lagCount is 2 and totalRebufferTimeMs is 2000.
                    for (Long time: stats.a()){
                        if (time!=null&&time>500){
                            list.add(time);
                            totalRebufferTimeMs += time;
                        }
                    }
                    model.lagCount = list.size();
                    if (playbackStatsListener != null) {
                        model.playUrl = playbackStatsListener.s;
                    } else {
                        model.playUrl = "none";
                    }
                    model.playType = isLive ? 1 : 0;
                    // With no stall, jankTime is the one-element array [0] rather than empty.
                    if (model.lagCount > 0) {
                        model.jankTime = new long[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            model.jankTime[i] = list.get(i);
                        }
                    } else {
                        model.jankTime = new long[1];
                        model.jankTime[0] = 0;
                    }

                    // Adds the kept stall durations to stats.c(); in the example above, 2000 more.
                    model.playTime = stats.c() + totalRebufferTimeMs;
                    model.androidPlayerType = 3;
                    Logger.i("play_video_lag",new Gson().toJson(model));
                    Logger.i("play_video_lag","totalRebufferCount="+stats.o+"maxRebufferTimeMs= "+stats.p+"getTotalRebufferTimeMs=  "+stats.d()+"getTotalPlayTimeMs=  "+stats.c());
                    for (Long time:stats.a()){
                        Log.i("play_video_lag","rebufferTime "+time);
                    }
                    XmVideoPlayLagStatistic.f().j(model);
                }catch (Throwable e){
                    // Any failure while building or sending the report is printed and swallowed,
                    // so it does not propagate to the stats listener's caller.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Returns a fresh wrapped player when the deque is empty. A cached player is reused only if
     * the callback exists and cacheUsedVideoPlayer is on; otherwise it is passed to A0 and a new
     * one is created in its place.
     */
    public static ISimpleExoPlayer getNewPlayer(Context context) {
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        SimpleExoPlayer player = sDeque.pollFirst();
        if (player == null) {
            SimpleExoPlayer newPlayer = createNewPlayer(context);
            Logger.logToFile("VideoPlayerReuse-create new-" + newPlayer);
            return new VideoPlayerInner(newPlayer);
        } else {
            if (callback == null || !callback.cacheUsedVideoPlayer()) {
                Logger.logToFile("VideoPlayerReuse-create release-" + player);
                player.A0();
                SimpleExoPlayer newPlayer = createNewPlayer(context);
                Logger.logToFile("VideoPlayerReuse-create new-" + newPlayer);
                return new VideoPlayerInner(newPlayer);
            } else {
                Logger.logToFile("VideoPlayerReuse-create cache-" + player);
                return new VideoPlayerInner(player);
            }
        }
    }

    /**
     * Returns 1 for null, 2 when the player is cached, and 3 when it is passed to A0 instead.
     */
    public static int putToCache(SimpleExoPlayer player) {
        if (player == null) {
            return 1;
        }
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // The size is checked before adding, so the deque can reach three players; once it holds
        // three, further players go to A0.
        if (sDeque.size() <= 2 && callback != null && callback.cacheUsedVideoPlayer()) {
            // With resetPlayerToDefault on, the player is stopped with reset and O0(1.0f) is
            // applied before it waits in the deque.
            if (callback.resetPlayerToDefault()) {
                player.stop(true);
                player.O0(1.0f);
            }
            sDeque.offerLast(player);
            return 2;
        } else {
            player.A0();
            return 3;
        }
    }
}
