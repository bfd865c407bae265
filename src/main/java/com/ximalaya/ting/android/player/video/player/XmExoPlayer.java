/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the AbstractMediaPlayer interface and turns its
 * playback events into the notifyOn* callbacks of the base class. setDataSource builds a media
 * source from the URI: an FLV path, DASH, SmoothStreaming, HLS or the progressive extractor path.
 * Each source gets a data source picked by URI scheme, with an optional disk cache on top.
 * prepareAsync hands that source to the player, and the PlayerEventListener answers state changes
 * by posting prepared, buffering, completion and error callbacks to a main-looper Handler. Nearly
 * every control method re-posts itself to the main looper, while getters called off the main
 * thread read a second reference taken from the player by reflection. Playback errors, load
 * timeouts and stall statistics go out through the global IVideoGlobalCallback when one is
 * registered.
 */
package com.ximalaya.ting.android.player.video.player;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.exoplayer.model.VideoErrorModel;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.VideoMediaCacheManager;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.extractor.VideoFlvExtractor;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayErrorCollector;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;
import com.ximalaya.ting.android.player.video.util.ResoultionUtil;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;
import com.ximalaya.ting.android.statistic.video.lag.XmVideoPlayLagStatistic;
import com.ximalaya.ting.android.xmutil.Logger;

import app.player.VideoLoadControl;
import app.player.diagnostic.ExoCrashUtil;
import app.player.diagnostic.PlayerTraceUtil;
import app.player.flv.SingleExtractorFactory;
import app.player.net.datasource.SourceWrapper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import k.n.a.a.b2.h1;
import k.n.a.a.b2.k1;
import k.n.a.a.b2.l1;
import k.n.a.a.d1;
import k.n.a.a.i2.d0;
import k.n.a.a.j2.s_2;
import k.n.a.a.m1;
import k.n.a.a.n2.a0;
import k.n.a.a.n2.h0;
import k.n.a.a.n2.o0;
import k.n.a.a.n2.z0;
import k.n.a.a.r2.f0;
import k.n.a.a.r2.g0;
import k.n.a.a.r2.h0.d;
import k.n.a.a.r2.i_2;
import k.n.a.a.r2.l_2;
import k.n.a.a.r2.o_2;
import k.n.a.a.r2.q_2;
import k.n.a.a.r2.t;
import k.n.a.a.r2.u;
import k.n.a.a.r2.y;
import k.n.a.a.r2.z;
import k.n.a.a.s0;
import k.n.a.a.s2.q0;
import k.n.a.a.t1;
import k.n.a.a.t2.v;
import k.n.a.a.t2.x;

import okhttp3.Call;

/**
 * Holds one player wrapper per instance. Calls are expected in the order setDataSource, then the
 * optional setLooping or setVideoStartPosition, then prepareAsync, then start.
 */
public class XmExoPlayer extends AbstractMediaPlayer {

    private final static String TAG = "XmExoPlayer__";
    /**
     * Player wrapper made by createPlayer. Control methods only touch it on the main looper, and
     * release leaves the reference in place.
     */
    private ISimpleExoPlayer mPlayer;
    /**
     * The object read from SimpleExoPlayer's private "player" field by reflection. getPlayState
     * always reads it, and the duration, position and buffer getters use it when they run off the
     * main looper. It stays null if the reflection fails.
     */
    private m1 mRealPlayer;
    private final Context mContext;
    private PlayerEventListener mEventListener;
    private PlayerVideoListener mVideoListener;
    /**
     * Bound to the main looper. Every re-posted control call and every posted listener
     * notification runs through it, so they keep the order in which they were posted.
     */
    private Handler mHandler;
    private static final int PREPARE_NULL = 0;
    private static final int PREPARING_STATE = 1;
    private static final int PREPARED_STATE = 2;
    private static final int ENDED_STATE = 3;
    /**
     * Moves from PREPARE_NULL to PREPARING_STATE in prepareAsync, then to PREPARED_STATE on the
     * first state-3 event. It moves to ENDED_STATE on a state-4 event only when not looping. stop
     * and reset leave it unchanged.
     */
    private int mPlayState = PREPARE_NULL;
    public String mUrl;
    private Surface mSurface;
    /**
     * Built by setDataSource and kept, so a later prepareAsync, including the one start makes
     * after the end of playback, can reuse the same source.
     */
    private h0 mMediaSource;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set true only by pause. It is cleared by every other control call and by setDataSource, and
     * handle_player_error receives it when an error is handled.
     */
    private boolean mLastIsPaused = false;
    /**
     * Read in onPlaybackStateChanged for state 4: when true, playback restarts from 0 and no
     * completion is reported. setDataSource resets it to false.
     */
    private boolean mLooping = false;
    /**
     * Must be set before the constructor's player is replaced and before setDataSource.
     * createPlayer, the cache decision in buildDataSourceFactory and the playType of the lag
     * report all read it.
     */
    private boolean isLive;
    private VideoDataSourceInterceptor mDataSourceInterceptor;
    /**
     * Estimated download speed in KiB per second. The bandwidth listener updates it, and
     * createMediaSource resets it to 0 for each new source.
     */
    private double netSpeed;
    private PlayErrorCallback mPlayErrorCallback;
    /**
     * Stays -1 until setContentId is called. It is copied into error reports and used as the
     * prefix of the report text.
     */
    private long mContentId = -1;
    /**
     * Passed to setMediaSource in prepareAsync as the start position in milliseconds.
     * setDataSource resets it to 0, so setVideoStartPosition must come after setDataSource.
     */
    private long startPosition;

    /**
     * 是否使用自定义的 extractorsFactory 构建普通媒体源
     */
    private static boolean sUseXmExtractorsFactory = true;

    /**
     * Public static flag that no code here reads.
     */
    public static boolean sStatisticVideoPlayLag = false;

    /**
     * Process-wide switch read by createMediaSource for type 4. It applies to every instance, but
     * only to sources built after the change.
     */
    public static void useXmExtractorsFactory(boolean open) {
        sUseXmExtractorsFactory = open;
    }


    /**
     * Logs the creating stack trace, takes a player from createPlayer and attaches the listeners
     * on the main looper.
     */
    public XmExoPlayer(Context context) {
        String s = TAG + " new" + "," + Log.getStackTraceString(new Throwable());
        Logger.logToFile(s);
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null) {
            videoGlobalCallback.uploadInfo("XmExoPlayer", "" + s);
        }
        mContext = context;
        // isLive is always false at this point because setIsLive cannot run before the constructor
        // ends. The constructor therefore always takes the player from VideoPlayerReuseManager,
        // never from createLivePlayer.
        mPlayer = createPlayer();
        mHandler = new Handler(Looper.getMainLooper());
        ExoCrashUtil.fixExoPlayLibInfoField();
        // Listeners are only added on the main looper. When the object is built on another thread
        // they are attached later, by a posted task, so events fired before that task runs are not
        // seen.
        if (isInMainLooper()) {
            if (!mIsInitPlayerListener) {
                initPlayerListener();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsInitPlayerListener) {
                        initPlayerListener();
                    }
                }
            });
        }
    }


    /**
     * Builds a fresh SimpleExoPlayer with a custom load control and renderer factory and an
     * attached stall-statistics listener. It wraps the player in VideoPlayerInner, stores the
     * wrapper in mPlayer and returns it.
     */
    private ISimpleExoPlayer createLivePlayer() {
        // The four buffer durations are in milliseconds, in the order that
        // VideoLoadControl.Builder takes them.
        VideoLoadControl loadControl = new VideoLoadControl.Builder().setBufferDurationsMs(
                10000,
                960000,
                2500,
                5000
        ).build();
        // Live mode is turned on only when isLive is true; non-live players keep the default mode.
        if (isLive) {
            loadControl.setLiveMode(true, 1);
        }
        // 是否使用新的缓冲策略
        final IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // For non-live playback with the new load control enabled, the cache length comes from the
        // callback in seconds and is multiplied by 1000. For example, 30 becomes 30000 before s0.c
        // converts it for setMaxBuffer.
        if (!isLive && callback != null && callback.useNewVideoLoadControl()) {
            long videoCacheSecond = callback.videoCacheSecond();
            long mTargetBufferBytes = videoCacheSecond * 1000;
            loadControl.setMaxBuffer(s0.c(mTargetBufferBytes));
            Logger.logToFile(TAG + " setMaxBufferMs " + mTargetBufferBytes);

        }

        // Anonymous factory that lets the base class build the video renderers first and then
        // adjusts them in place.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext) {

            @Override
            public void buildVideoRenderers(
                    Context context,
                    int extensionRendererMode,
                    s_2 mediaCodecSelector,
                    boolean enableDecoderFallback,
                    Handler eventHandler,
                    x eventListener,
                    long allowedVideoJoiningTimeMs,
                    ArrayList<t1> out) {
                super.buildVideoRenderers(
                        context,
                        extensionRendererMode,
                        mediaCodecSelector,
                        enableDecoderFallback,
                        eventHandler,
                        eventListener,
                        allowedVideoJoiningTimeMs,
                        out);
                // Only when the global callback asks for it, each built renderer of type
                // k.n.a.a.t2.q_2 gets d0(true). The callback is the one captured when this player
                // was created.
                if (callback != null && callback.skipAndContinueIfSampleTooLarge()) {
                    if (out != null && out.size() > 0) {
                        for (int index=0; index<out.size(); index++) {
                            t1 renderer = out.get(index);
                            if (renderer instanceof k.n.a.a.t2.q_2) {
                                k.n.a.a.t2.q_2 mediaCodecRenderer = (k.n.a.a.t2.q_2) renderer;
                                mediaCodecRenderer.d0(true);
                            }
                        }
                    }
                }
            }
        };

        // The player is built on the main looper, which is why callbacks from it can touch fields
        // that the main-thread control methods also use.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext, renderersFactory)
                .z(Looper.getMainLooper())
                .y(loadControl)
                .x();

        // The stall listener returns early and reports nothing unless the error-statistics switch
        // is on and the build is not a debug build.
        player.e0(new l1(false, new l1.a_2() {
            @Override
            public void onPlaybackStatsReady(h1.a_2 eventTime, k1 playbackStats, List<Long> jankCodeList) {
                if (l1.a) {
                    return;
                }
                // 仅在非调试包中统计卡顿
                boolean isDebug = XMediaPlayerConstants.isDebug;
                if (!XMediaPlayerConstants.sStatisticPlayError || isDebug) {
                    Logger.i("play_video_lag", "not_statistic_video_lag");
                    return;
                }
                try {
                    if (playbackStats == null) {
                        return;
                    }
                    // Sessions where c() is below 20000 are dropped. The checks on d() that follow
                    // also drop a session when d() exceeds c() or is more than half of it. For
                    // example, c()=30000 with d()=12000 gives 0.4 and is kept, while d()=20000
                    // gives about 0.67 and is dropped.
                    if (!isDebug && playbackStats.c() < 20 * 1000) {
                        // 播放少于20s忽略
                        return;
                    }
                    if (playbackStats.a() == null) {
                        return;
                    }
                    if (playbackStats.d() > playbackStats.c()) {
                        // 卡顿时长大于总播放时长
                        return;
                    }
                    if ((double) playbackStats.d() / (double) playbackStats.c() > 0.5) {
                        // 卡顿时长大于总时长一半的
                        return;

                    }
                    PlayLagModel playLagModel = new PlayLagModel();
                    List<Long> jankTimes = new ArrayList<>();
                    long jankTotalTime = 0;
                    // Only entries above 500 are kept. For example, a() = [300, 800, 1200] gives
                    // jankTimes [800, 1200], lagCount 2 and jankTotalTime 2000.
                    for (Long jankTime : playbackStats.a()) {
                        if (jankTime != null && jankTime > 500) {

                            // 只记录卡顿超过500的数据
                            jankTimes.add(jankTime);
                            jankTotalTime += jankTime;
                        }
                    }
                    playLagModel.lagCount = jankTimes.size();
                    playLagModel.playUrl = mUrl;
                    playLagModel.playType = isLive ? 1 : 0;
                    // When nothing passes the 500 filter, jankTime still becomes a one-element
                    // array holding 0, so the report never carries an empty array.
                    if (playLagModel.lagCount > 0) {
                        playLagModel.jankTime = new long[playLagModel.lagCount];
                        for (int i = 0; i < jankTimes.size(); i++) {
                            playLagModel.jankTime[i] = jankTimes.get(i);
                        }
                    } else {
                        playLagModel.jankTime = new long[1];
                        playLagModel.jankTime[0] = 0;
                    }
                    // The reported play time adds the kept stall durations to c(). With c()=30000
                    // and the example above, playTime is 32000.
                    playLagModel.playTime = playbackStats.c() + jankTotalTime;
                    playLagModel.androidPlayerType = 3;
                    Logger.i("play_video_lag", new Gson().toJson(playLagModel));
                    Logger.i("play_video_lag", "totalRebufferCount=" + playbackStats.o + "maxRebufferTimeMs= " + playbackStats.p
                            + "getTotalRebufferTimeMs=  " + playbackStats.d() + "getTotalPlayTimeMs=  " + playbackStats.c());
                    for (Long jankTime : playbackStats.a()) {
                        Log.i("play_video_lag", "rebufferTime " + jankTime);
                    }
                    // Any exception while building the report is caught and printed, so a bad
                    // statistics object never reaches the player thread.
                    XmVideoPlayLagStatistic.f().j(playLagModel);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }));
        // Reads the private "player" field into mRealPlayer for the off-main-thread getters, then
        // clears the "throwsWhenUsingWrongThread" flag. If either field lookup fails, the
        // exception is only printed and mRealPlayer stays as it was.
        try {
            Field mVideoRendererField = SimpleExoPlayer.class.getDeclaredField("player");
            mVideoRendererField.setAccessible(true);
            mRealPlayer = (m1) mVideoRendererField.get(player);

            Field throwsWhenUsingWrongThread = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
            throwsWhenUsingWrongThread.setAccessible(true);
            throwsWhenUsingWrongThread.setBoolean(player, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wrapper replaces whatever mPlayer held before; the caller also assigns the returned
        // value.
        mPlayer = new VideoPlayerInner(player);
        return mPlayer;
    }


    /**
     * Receives video size and first-frame events from the player; attached in initPlayerListener.
     */
    public class PlayerVideoListener implements v {

        private PlayerVideoListener() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // The display width is the stored height times the aspect ratio. For 1440x1080 with
            // pixel ratio 1.333, the aspect is about 1.777 and mVideoWidth becomes 1920. A zero
            // height keeps the raw width and a zero width keeps aspect 1.
            float videoAspectRatio = 1;
            if (height != 0 && width != 0) {
                videoAspectRatio = ((float) width) * pixelWidthHeightRatio / (float) height;
            }
            Logger.logToFile(TAG + " onVideoSizeChanged " + "width=" + width + ",height=" + height + ",videoAspectRatio=" + videoAspectRatio);
            mVideoWidth = height == 0 ? width : ((int) (videoAspectRatio * height));
            mVideoHeight = height;
            // The posted notification passes the raw width and height, not the corrected
            // mVideoWidth. A positive rotation is also reported as info 10001 carrying the
            // degrees.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyOnVideoSizeChanged(width, height, 1, 1);
                        if (unappliedRotationDegrees > 0) {
                            notifyOnInfo(10001, unappliedRotationDegrees);
                        }
                    }
                });
            }
        }


        @Override
        public void onRenderedFirstFrame() {
            Logger.logToFile(TAG + " onRenderedFirstFrame" + " " + mUrl);
            notifyOnInfo(3, 0);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }
    }


    /**
     * Translates player state changes and errors into the notifyOn* callbacks and the error
     * reports.
     */
    public class PlayerEventListener implements m1.c_2 {

        /**
         * True between a state-2 event and the next state-3 or state-4 event. It lets exactly one
         * 702 follow each 701.
         */
        private boolean mIsBuffering = false;

        private PlayerEventListener() {
        }

        /**
         * Walks to the deepest cause, taking at most 10 steps, so a longer or cyclic chain stops
         * at the tenth cause instead of looping. With no cause, the exception itself is returned.
         */
        private Throwable getCause(ExoPlaybackException exoPlaybackException) {
            Throwable throwableNew = exoPlaybackException;
            int exceptionDepth = 0;
            while (throwableNew != null && throwableNew.getCause() != null) {
                if (++exceptionDepth > 10) {
                    break;
                }
                throwableNew = throwableNew.getCause();
            }
            return throwableNew;
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.logToFile(TAG + " onIsPlayingChanged "
                    + "isPlaying=" + isPlaying + "," + playerMsg());
        }


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Logger.logToFile(TAG + " onPlayerStateChanged " + " , playbackState=" + playbackState + ",mIsBuffering=" + mIsBuffering);
            // The end of buffering is reported before the new state is handled. A 2 followed by a
            // 3 therefore posts 702 and then, if still preparing, the prepared callback, in that
            // order.
            if (mIsBuffering && (playbackState == 3 || playbackState == 4)) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyOnInfo(702, mPlayer.getBufferedPercentage());
                        }
                    });
                }
                mIsBuffering = false;
            }
            switch (playbackState) {
                case 2:
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyOnInfo(701, mPlayer.getBufferedPercentage());
                            }
                        });
                    }
                    mIsBuffering = true;
                    break;
                case 3:
                    // Only the first state-3 event after prepareAsync reports prepared. Later
                    // ready events after seeks or rebuffering find PREPARED_STATE and report
                    // nothing.
                    if (mPlayState == PREPARING_STATE) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyOnPrepared();
                                }
                            });
                        }
                        mPlayState = PREPARED_STATE;
                    }
                    break;
                case 4:
                    // The state becomes ENDED only when not looping.
                    if (!mLooping) {
                        mPlayState = ENDED_STATE;
                    }
                    // Looping calls notifyOnLoopCompletion right away on this thread, then posts
                    // the seek to 0 and the restart through mHandler. Completion is not reported
                    // while looping.
                    if (mLooping) {
                        if (mHandler != null) {
                            notifyOnLoopCompletion();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPlayer != null) {
                                        mPlayer.seekTo(0);
                                        mPlayer.setPlayWhenReady(true);
                                    }
                                }
                            });
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyOnCompletion();
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns {host, path}. Any exception during parsing gives {"err", "err"}, and a null host
         * or path becomes "none".
         */
        private String[] parseUrl(String urlStr) {
            String host = "none";
            String path = "none";
            try {
                Uri parse = Uri.parse(urlStr);
                host = parse.getHost();
                path = parse.getPath();
            } catch (Exception e) {
                return new String[]{"err", "err"};
            }
            host = host != null ? host : "none";
            path = path != null ? path : "none";
            return new String[]{host, path};
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Throwable cause = getCause(error);
            VideoErrorModel videoErrorModel = new VideoErrorModel(mContext);
            videoErrorModel.contentId = mContentId;
            videoErrorModel.url = mUrl;
            String[] hostAndPath = parseUrl(videoErrorModel.url);
            videoErrorModel.host = hostAndPath[0];
            videoErrorModel.path = hostAndPath[1];
            // causeName, message and trace describe the immediate cause, while the root* fields
            // describe the deepest cause from getCause.
            if (error != null && error.getCause() != null) {
                Throwable throwable = error.getCause();
                videoErrorModel.causeName = throwable.getClass().getName();
                videoErrorModel.message = throwable.getMessage();
                videoErrorModel.trace = PlayerTraceUtil.formatStackTrace(throwable.getStackTrace());
            }
            if (cause != null) {
                videoErrorModel.rootCauseName = cause.getClass().getName();
                videoErrorModel.rootMessage = cause.getMessage();
                videoErrorModel.rootTrace = PlayerTraceUtil.formatStackTrace(cause.getStackTrace());
            }
            if (error != null) {
                videoErrorModel.timestampMs = error.timestampMs;
                videoErrorModel.failType = error.type;
                videoErrorModel.rendererFormat = String.valueOf(error.rendererFormat);
                videoErrorModel.rendererFormatSupport = error.rendererFormatSupport;
                videoErrorModel.rendererName = error.rendererName;
            }
            if (cause instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) cause;
                int codeErrCode;
                // MediaCodec.CodecException.getErrorCode needs API 23, so older devices record -1.
                // actionCode joins isRecoverable and isTransient, for example "false-true".
                if (Build.VERSION.SDK_INT >= 23) {
                    codeErrCode = codecException.getErrorCode();

                } else {
                    codeErrCode = -1;
                }
                videoErrorModel.diagnosticInfo = codecException.getDiagnosticInfo();
                videoErrorModel.actionCode = codecException.isRecoverable() + "-" + codecException.isTransient();
                videoErrorModel.codecErrCode = codeErrCode;

            }


            boolean failedNow = false;
            // failedNow becomes true once the collector counts more than one failure for this URL.
            // That disables the 403 recovery path and is passed to handle_player_error.
            int fails = VideoPlayErrorCollector.getInstance().failCountWithSameUrl(mUrl);
            if (fails > 1) {
                failedNow = true;
            }
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(mContentId)).append("-")
                    .append(mUrl).append("\n")
                    .append("failedCount: ").append(fails).append(", failedAgain: ").append(failedNow).append("\n");
            boolean handleRes = false;
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (videoGlobalCallback != null) {

                videoGlobalCallback.onVideoErrorCallback(error,cause,mUrl);
            }
            // The 403 path runs only on the first failures, with a PlayErrorCallback set, the
            // config "exo_video_403_error_fix" on (it defaults to true) and a root cause of HTTP
            // 403. If onPlayError403 returns false, the error is reported through notifyOnError.
            if (!failedNow && mPlayErrorCallback != null && videoGlobalCallback != null && videoGlobalCallback.getBoolConfig("exo_video_403_error_fix", true)
                    && cause instanceof HttpDataSource.InvalidResponseCodeException
                    && ((HttpDataSource.InvalidResponseCodeException) cause).responseCode == 403) {
                if (!mPlayErrorCallback.onPlayError403()) {
                    notifyOnError(error.type, 1);
                } else {
                    handleRes = true;
                }
            } else if (videoGlobalCallback != null && videoGlobalCallback.handle_player_error(error, failedNow, mLastIsPaused,mPlayer)) {
                handleRes = true;
            } else {
                notifyOnError(error.type, 1);
            }
            videoErrorModel.failCount = fails;
            videoErrorModel.fixed = handleRes;
            uploadErrorInfo(stringBuilder, error, handleRes, videoErrorModel);
        }
    }

    /**
     * True only when the calling thread's looper is the main looper; a thread without a looper
     * gets false.
     */
    private boolean isInMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Creates both listeners, adds them to mPlayer and sets the flag that stops a second
     * attachment. Must run on the main looper.
     */
    private void initPlayerListener() {
        mEventListener = new PlayerEventListener();
        mVideoListener = new PlayerVideoListener();
        mPlayer.addListener(mEventListener);
        mPlayer.addVideoListener(mVideoListener);
        mIsInitPlayerListener = true;
    }

    /**
     * 构建数据源
     */
    private o_2.a_2 buildDataSourceFactory(Uri uri, int type) {
        // Each call makes a new bandwidth meter whose samples update netSpeed on the main looper.
        // The data source factory is then chosen by URI: local and special schemes return early,
        // and network URIs get an OkHttp or default HTTP factory, wrapped in a cache unless the
        // content is live or type 2.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).a();
        bandwidthMeter.e(new Handler(Looper.getMainLooper()), new i_2.a_2() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrate) {
                Logger.i("XmExoPlayer__", "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytesTransferred + ",bitrateEstimate=" + bitrate);
                if (bitrate > 0) {
                    // bitrate is in bits per second, so dividing by 8 and then by 1024 gives KiB
                    // per second. For example, 8192000 gives 1000. Samples of zero or less leave
                    // the previous value.
                    netSpeed = (((double) bitrate) / 8d / 1024d);
                }
            }
        });
        String scheme = uri.getScheme();
        // When q0.o0 accepts the URI, a path under "/android_asset/" is read with AssetDataSource
        // and any other path with XmFileDataSource.
        if (q0.o0(uri)) {
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                return new SourceWrapper(new AssetDataSource(mContext));
            }
            return new SourceWrapper(new XmFileDataSource(mContext));
        }
        if ("asset".equals(scheme)) {
            return new SourceWrapper(new AssetDataSource(mContext));
        }
        if ("content".equals(scheme)) {
            return new SourceWrapper(new ContentDataSource(mContext));
        }
        if ("rtmp".equals(scheme)) {
            return new SourceWrapper(new k.n.a.a.h2.c.a_2());
        }
        if ("data".equals(scheme)) {
            return new SourceWrapper(new l_2());
        }
        if ("rawresource".equals(scheme)) {
            return new SourceWrapper(new RawResourceDataSource(mContext));
        }
        o_2.a_2 upstreamFactory = null;
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // OkHttp is used only when the callback asks for it. If that path leaves upstreamFactory
        // null, the default HTTP factory below fills it in.
        if (videoGlobalCallback != null && videoGlobalCallback.useOkHttpDataSource()) {
            Call.Factory callFactory = videoGlobalCallback.getCallFactory();
            g0.b_2 okHttpDataSourceFactory = new g0.b_2(callFactory);
            upstreamFactory = okHttpDataSourceFactory.c(bandwidthMeter);
        }
        if (upstreamFactory == null) {
            t.b_2 httpDataSourceFactory = new t.b_2();
            upstreamFactory = httpDataSourceFactory.c(bandwidthMeter);
        }
        Cache cache = VideoMediaCacheManager.getInstance(mContext).getCache();
        // With no cache from VideoMediaCacheManager, a live stream, or type 2 (the HLS case in
        // createMediaSource), the upstream factory is used directly with no caching.
        if (cache == null || isLive || type == 2) {
            // 直播与 HLS 不走缓存
            return new DefaultDataSourceFactory(mContext, bandwidthMeter, upstreamFactory);
        } else {
            // Cached data is read back through this FileDataSource factory. Its listener only logs
            // the dataSpec.a value of transfers whose dataSpec.g is 0.
            FileDataSource.a_2 fileDataSourceFactory = new FileDataSource.a_2();
            fileDataSourceFactory.c(new f0() {
                @Override
                public void onTransferInitializing(o_2 source, q_2 dataSpec, boolean isNetwork) {

                }

                @Override
                public void onTransferStart(o_2 source, q_2 dataSpec, boolean isNetwork) {

                }

                @Override
                public void onBytesTransferred(o_2 source,
                                               q_2 dataSpec, boolean isNetwork, int bytesTransferred) {
                    if (dataSpec.g == 0) {
                        Logger.i("video_cache_print", dataSpec.a.toString());
                    }
                }

                @Override
                public void onTransferEnd(o_2 source, q_2 dataSpec, boolean isNetwork) {
                }
            });
            // Network reads go to upstreamFactory, and the results are written into the same cache
            // through CacheDataSink.
            d.c_2 cacheDataSourceFactory = new d.c_2();
            cacheDataSourceFactory.i(upstreamFactory);
            cacheDataSourceFactory.d(cache);
            cacheDataSourceFactory.f(fileDataSourceFactory);
            cacheDataSourceFactory.g(new CacheDataSink.a_2().b(cache));
            cacheDataSourceFactory.h(2);
            // The cache key is dataSpec.i when present. Otherwise it is the MD5 of the path of
            // dataSpec.a, so two requests with the same path share one cache entry.
            cacheDataSourceFactory.e(dataSpec -> {
                String key = dataSpec.i;
                if (key == null) {
                    key = MD5.md5(dataSpec.a.getPath());
                }
                return key;
            });
            return cacheDataSourceFactory;
        }

    }


    /**
     * Load error policy used only for HLS and for type 4 with the custom extractor factory, and
     * only when errorHandle() is true. The deprecated methods pass straight to the static helpers
     * on y.
     */
    private final z mLoadErrorHandlingPolicy = new u() {

        private final String tag = "XmExoPlayer LoadErrorHandlingPolicy ";

        @Override
        @Deprecated
        public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
            return y.a(this, dataType, loadDurationMs, exception, errorCount);
        }

        @Override
        @Deprecated
        public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
            return y.b(this, dataType, loadDurationMs, exception, errorCount);
        }

        @Override
        public void onLoadTaskConcluded(long loadTaskId) {
            y.c(this, loadTaskId);
        }

        // Logs each failed load. It then either ends retrying early for HTTP response-code
        // failures, when noRetryResponseCode is on, or reports socket timeouts and returns the
        // base policy's delay.
        @Override
        public long getRetryDelayMsFor(z.a_2 loadErrorInfo) {
            Logger.logToFile(tag + "getRetryDelayMsFor errorCount:" + loadErrorInfo.d
                    + "  exception:" + loadErrorInfo.c);

            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            // This value is returned before the base policy is consulted and before any timeout
            // report.
            if (videoGlobalCallback != null && videoGlobalCallback.noRetryResponseCode() && loadErrorInfo.c instanceof HttpDataSource.InvalidResponseCodeException) {
                // 响应码异常时不再重试
                return -9223372036854775807L;
            }

            if (videoGlobalCallback != null && videoGlobalCallback.uploadTimeOut()) {
                IOException exception = loadErrorInfo.c;
                if (exception != null) {
                    // A timeout is recognised when SocketTimeoutException is the direct cause or
                    // the cause of the cause of the IOException. Deeper nesting is not checked.
                    boolean socketTimeout = exception.getCause() instanceof SocketTimeoutException;
                    if (!socketTimeout) {
                        boolean socketTimeout2 = exception.getCause() != null && exception.getCause().getCause() instanceof SocketTimeoutException;
                        socketTimeout = socketTimeout2;
                    }
                    if (socketTimeout) {
                        a0 loadEventInfo = loadErrorInfo.a;
                        String uriStr = "null";
                        long waitTimeMs = 0;
                        if (loadEventInfo != null) {
                            uriStr = String.valueOf(loadEventInfo.d);
                            waitTimeMs = loadEventInfo.g;
                        }
                        String errorMsg = exception.getClass().getName() + "," + exception.getMessage()
                                + ",trace=" + Log.getStackTraceString(exception) + "\n"
                                + ",url=" + uriStr + "\n"
                                + ",path=" + mUrl + "\n"
                                + ",waitTime=" + waitTimeMs + "\n"
                                + ",errorCount" + loadErrorInfo.d;
                        Logger.d("devtag", "XmExoPlayer getRetryDelayMsFor: " + errorMsg);
                        // The timeout report is upload-only; the retry delay still comes from the
                        // base policy below.
                        videoGlobalCallback.uploadInfo("VideoSourceTimeOut", errorMsg);

                    }
                }
            }

            long location = super.getRetryDelayMsFor(loadErrorInfo);
            return location;
        }
    };


    /**
     * Resets netSpeed and gets the type from q0.h0. It builds the data source factory for that
     * type, then returns the matching media source. Unsupported types throw IllegalStateException,
     * which propagates out of setDataSource.
     */
    private h0 createMediaSource(Uri uri, String overrideExtension) {
        netSpeed = 0;
        int type = q0.h0(uri, overrideExtension);
        d1 mediaItem = d1.b(uri);
        o_2.a_2 factory = buildDataSourceFactory(uri, type);
        String uriPath = uri.getPath();
        // The ".flv" test ignores case and runs before the type switch, so any path ending in .flv
        // takes this branch whatever type was computed. The lambda reads mDataSourceInterceptor
        // each time an extractor is made, so an interceptor set later still reaches extractors
        // built afterwards.
        if (uriPath != null && uriPath.toLowerCase().endsWith(".flv")) {
            return new z0.b_2(factory, new SingleExtractorFactory(() -> new VideoFlvExtractor(mDataSourceInterceptor))).a(mediaItem);
        }
        // 0 selects DASH, 1 SmoothStreaming, 2 HLS and 4 the progressive extractor source; every
        // other value falls to the exception.
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(factory).a(mediaItem);
            case 1:
                return new SsMediaSource.Factory(factory).a(mediaItem);
            case 2: {
                HlsMediaSource.Factory hlsMediaSource = new HlsMediaSource.Factory(factory);
                IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                if (videoGlobalCallback != null && videoGlobalCallback.errorHandle()) {
                    hlsMediaSource.f(mLoadErrorHandlingPolicy);
                }
                return hlsMediaSource.a(mediaItem);

            }
            case 4:
                // With the switch on, the source uses a d0 extractor factory and, when
                // errorHandle() is true, the custom load error policy. With it off, it uses
                // o0.b_2's own defaults and no custom policy.
                if (sUseXmExtractorsFactory) {
                    o0.b_2 extractorFactory = new o0.b_2(factory, new d0());
                    // 使用自定义的加载错误处理策略
                    IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                    if (videoGlobalCallback != null && videoGlobalCallback.errorHandle()) {
                        extractorFactory.g(mLoadErrorHandlingPolicy);
                    }
                    return extractorFactory.a(mediaItem);
                } else {
                    return new o0.b_2(factory).a(mediaItem);
                }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * 创建播放器
     */
    private ISimpleExoPlayer createPlayer() {
        // Live playback gets a new player from createLivePlayer. Otherwise a player comes from
        // VideoPlayerReuseManager, and the same reflection as in createLivePlayer fills
        // mRealPlayer and clears the wrong-thread flag.
        String s = TAG + " createPlayer" + " " + isLive;
        Logger.logToFile(s);
        if (isLive) {
            return createLivePlayer();
        }
        mPlayer = VideoPlayerReuseManager.getNewPlayer(mContext);
        try {
            SimpleExoPlayer player = mPlayer.getInnerPlayer();
            Field mVideoRendererField = SimpleExoPlayer.class.getDeclaredField("player");
            mVideoRendererField.setAccessible(true);
            mRealPlayer = (m1) mVideoRendererField.get(player);

            Field throwsWhenUsingWrongThread = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
            throwsWhenUsingWrongThread.setAccessible(true);
            throwsWhenUsingWrongThread.setBoolean(player, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPlayer;

    }


    /**
     * The Context and header arguments are ignored; only the URI string is used.
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(uri.toString());
    }

    /**
     * Logs and uploads the call with its stack trace. It then builds the media source and resets
     * the looping, start-position and paused state, and it does not touch the player itself.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        String s = TAG + " setDataSource" + "," + "path=" + path + ",trace=" + Log.getStackTraceString(new Throwable());
        Logger.logToFile(s);
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null) {

            videoGlobalCallback.uploadInfo("XmExoPlayer", "" + s);
        }
        Uri uri = Uri.parse(path);
        // The source is built before mUrl is assigned, so if createMediaSource throws, mUrl and
        // the other fields keep their previous values.
        mMediaSource = createMediaSource(uri, null);
        mUrl = uri.toString();
        mLooping = false;
        startPosition = 0L;
        mLastIsPaused = false;
    }

    /**
     * Does nothing; a descriptor leaves mMediaSource unchanged.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {

    }

    @Override
    public String getDataSource() {
        return mUrl;
    }

    /**
     * Re-posts itself when off the main looper. On the main looper it returns silently with no
     * media source, and creates a player if mPlayer is null. Otherwise it applies any stored
     * surface, loads the source at startPosition and prepares with playWhenReady false. Playback
     * only begins when start is called.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        Logger.logToFile(TAG + " prepareAsync-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepareAsync();
                }
            });
            return;
        }
        Logger.logToFile(TAG + " prepareAsync" + playerMsg());
        if (mMediaSource == null) {
            return;
        }
        if (mPlayer == null) {
            mPlayer = createPlayer();
        }
        // The surface is applied again here so a surface set before a new player was created still
        // reaches that player.
        if (mSurface != null) {
            mPlayer.setVideoSurface(mSurface);
        }
        mLastIsPaused = false;
        mPlayer.setMediaSource(mMediaSource, startPosition);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(false);
        mPlayState = PREPARING_STATE;
    }

    /**
     * Re-posts itself when off the main looper. After the end of playback it re-runs prepareAsync
     * instead of playing, which leaves playWhenReady false, so a second start after the next
     * prepared callback is needed to play again. With an empty mUrl nothing happens in that case.
     */
    @Override
    public void start() throws IllegalStateException {
        Logger.logToFile(TAG + " start-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        Logger.logToFile(TAG + " start" + playerMsg());
        if (mPlayer != null) {
            if (mPlayState == ENDED_STATE) {
                if (!TextUtils.isEmpty(mUrl)) {
                    try {
                        // 播放结束后重新准备
                        prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mLastIsPaused = false;
                mPlayer.setPlayWhenReady(true);
            }
        }

    }

    /**
     * Stops the player on the main looper without clearing the media source or mPlayState.
     */
    @Override
    public void stop() throws IllegalStateException {
        Logger.logToFile(TAG + " stop" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        Logger.logToFile(TAG + " stop-1" + playerMsg());
        if (mPlayer == null) {
            return;
        }
        mLastIsPaused = false;
        mPlayer.stop();
    }

    /**
     * Pausing only clears playWhenReady and records mLastIsPaused; position and buffers stay as
     * they are.
     */
    @Override
    public void pause() throws IllegalStateException {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            });
            return;
        }
        Logger.logToFile(TAG + " pause" + playerMsg());
        if (mPlayer == null) {
            return;
        }
        mLastIsPaused = true;
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Off the main looper it answers false rather than reading mPlayer.
     */
    @Override
    public boolean isPlaying() {
        if (!isInMainLooper()) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    /**
     * Seeks on the main looper and then sets playWhenReady to the isPlaying value read before the
     * seek. A playing stream keeps playing, and a paused or still-buffering one stays paused after
     * the seek.
     */
    @Override
    public void seekTo(final long msec) throws IllegalStateException {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    seekTo(msec);
                }
            });
            return;
        }
        if (mPlayer == null) {
            return;
        }
        boolean isPlaying = mPlayer.isPlaying();
        Logger.logToFile(TAG + " seekTo" + " " + "msec=" + msec + ",isPlaying=" + isPlaying + playerMsg());
        mPlayer.seekTo(msec);
        mPlayer.setPlayWhenReady(isPlaying);
    }

    /**
     * Detaches both listeners before releasing, so no callback arrives from the released player.
     */
    @Override
    public void release() {
        Logger.logToFile(TAG + " release" + " " + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
            return;
        }
        Logger.logToFile(TAG + " release-1" + " " + playerMsg());
        if (mPlayer == null) {
            return;
        }
        mLastIsPaused = false;
        mPlayer.removeVideoListener(mVideoListener);
        mPlayer.removeListener(mEventListener);
        mPlayer.release();
    }

    /**
     * Same thread handling as stop, but calls stop(true) on the player.
     */
    @Override
    public void reset() {
        Logger.logToFile(TAG + " reset-1" + playerMsg() + "," + Log.getStackTraceString(new Throwable()));
        if (!isInMainLooper()) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
            return;
        }
        if (mPlayer == null) {
            return;
        }
        mLastIsPaused = false;
        Logger.logToFile(TAG + " reset" + playerMsg());
        mPlayer.stop(true);
    }

    /**
     * Always reads mRealPlayer, whatever the thread, and returns -99 when the reflection did not
     * set it.
     */
    public int getPlayState() {
        if (mRealPlayer != null) {
            return mRealPlayer.getPlaybackState();
        }
        return -99;
    }

    /**
     * Stored only; it takes effect at the next state-4 event. Because setDataSource resets it, it
     * must be set after setDataSource.
     */
    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        Logger.logToFile(TAG + " setLooping looping=" + looping + "," + playerMsg());
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    /**
     * Only leftVolume is passed to the player; rightVolume is ignored.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVolume(leftVolume, rightVolume);
                }
            });
            return;
        }
        if (mPlayer == null) {
            return;
        }
        Logger.logToFile(TAG + " setVolume leftVolume=" + leftVolume + "," + playerMsg());
        mPlayer.setVolume(leftVolume);
    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    /**
     * The surface is stored only when mPlayer is non-null, and prepareAsync reapplies it.
     */
    @Override
    public void setSurface(final Surface surface) {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSurface(surface);
                }
            });
            return;
        }
        if (mPlayer == null) {
            return;
        }
        mSurface = surface;
        mPlayer.setVideoSurface(surface);
    }

    /**
     * A null holder clears the surface. Otherwise the holder's Surface goes through setSurface,
     * including its re-posting when off the main looper.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public void seekTo2(long pc) throws IllegalStateException {
        seekTo(pc);
    }

    /**
     * On the main looper it asks mPlayer. Elsewhere it falls back to mRealPlayer, then to 0.
     * getCurrentPosition, getBufferPercentage and getTotalBufferedDuration follow the same order.
     */
    @Override
    public long getDuration() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    /**
     * Acts only when the track selector is a DefaultTrackSelector. The result of
     * changeResoultionIfExists is only logged, and the current tracks are printed afterwards.
     */
    @Override
    public void changeResolution(final int resolution) {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    changeResolution(resolution);
                }
            });
            return;
        }
        if (mPlayer != null && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            Logger.logToFile(TAG + " changeResolution" + " index=" + resolution + "," + playerMsg());
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            boolean result = ResoultionUtil.changeResoultionIfExists(trackSelector, resolution);
            Logger.d("dev_test", "XmExoPlayer: changeResolution: " + result);
            ResoultionUtil.printLogsForResolution(trackSelector);
        }
    }

    @Override
    public int getBufferPercentage() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getBufferedPercentage();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getBufferedPercentage();
        }
        return 0;
    }

    /**
     * Skips the call when the current parameters already hold this speed in field d. Otherwise it
     * sets new parameters built from the speed alone.
     */
    @Override
    public void setSpeed(final float speed) {
        if (!isInMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSpeed(speed);
                }
            });
            return;
        }
        if (mPlayer == null) {
            return;
        }
        Logger.logToFile(TAG + " setSpeed" + " speed=" + speed + "," + playerMsg());
        k.n.a.a.l1 parameters = mPlayer.getPlaybackParameters();
        if (parameters != null) {
            float oldSpeed = parameters.d;
            if (oldSpeed == speed) {
                return;
            }
        }
        k.n.a.a.l1 playbackParameters = new k.n.a.a.l1(speed);
        mPlayer.setPlaybackParameters(playbackParameters);

    }

    /**
     * Returns 1.0 off the main looper or without a player; otherwise it returns field d of the
     * current playback parameters.
     */
    @Override
    public float getSpeed() {
        if (!isInMainLooper()) {
            return 1.0f;
        }
        if (mPlayer == null) {
            return 1.0f;
        }
        k.n.a.a.l1 parameters = mPlayer.getPlaybackParameters();
        return parameters != null ? parameters.d : 1.0f;

    }

    @Override
    public long getTotalBufferedDuration() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getTotalBufferedDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getTotalBufferedDuration();
        }
        return 0;
    }

    @Override
    public void setPlayErrorCallback(PlayErrorCallback callback) {
        mPlayErrorCallback = callback;
    }

    @Override
    public void setContentId(long contentId) {
        mContentId = contentId;
    }

    @Override
    public void setVideoStartPosition(long position) {
        startPosition = position;
    }

    /**
     * Log tag made of the wrapper's toString and the inner player's hash in hexadecimal. It is
     * "-1" when there is no inner player and "nullPlayer" when there is no wrapper.
     */
    private String playerMsg() {
        if (mPlayer == null) {
            return "nullPlayer";
        }
        SimpleExoPlayer player = mPlayer.getInnerPlayer();
        return mPlayer + "-" + (player != null ? Integer.toHexString(player.hashCode()) : "-1");
    }

    /**
     * 获取分辨率
     */
    @Override
    public int getResolution() {
        // Returns 0 off the main looper or when the track selector is not a DefaultTrackSelector.
        if (!isInMainLooper()) {
            return 0;
        }
        if (mPlayer != null && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            int res = ResoultionUtil.getResolution((DefaultTrackSelector) mPlayer.getTrackSelector());

            return res;

        }
        return 0;
    }

    /**
     * Returns the last KiB-per-second estimate from the bandwidth listener, or 0 before any
     * positive sample for the current source.
     */
    @Override
    public double getNetSpeed() {
        return netSpeed;
    }

    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_RAW = "rawresource";
    private static final String SCHEME_RTMP = "rtmp";
    /**
     * Set by initPlayerListener. The constructor and its posted task check it so listeners are
     * attached only once.
     */
    private boolean mIsInitPlayerListener = false;

    /**
     * 设置是否为直播
     */
    public void setIsLive(boolean isLive) {
        // Must be called before setDataSource for the cache choice, and before a new player is
        // created, for the live load control to apply.
        this.isLive = isLive;
    }

    /**
     * 设置数据源拦截器
     */
    public void setDataSourceInterceptor(VideoDataSourceInterceptor interceptor) {
        // Used by the FLV extractor lambda in createMediaSource; it takes effect for extractors
        // created after the call.
        mDataSourceInterceptor = interceptor;
    }

    /**
     * Prints the track state only when the selector is a DefaultTrackSelector. Unlike
     * getResolution, it does not check the thread.
     */
    public void printResolutionLog() {
        if (mPlayer != null && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            DefaultTrackSelector mTrackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            ResoultionUtil.printLogsForResolution(mTrackSelector);
        }
    }


    /**
     * Appends the error details, the player state and any HTTP failure details to the report text
     * and to videoErrorModel. It then logs the model as JSON under "apm" and uploads the text as
     * "exoVideoError".
     */
    private void uploadErrorInfo(StringBuilder stringBuilder, ExoPlaybackException error, boolean handleRes, @NonNull VideoErrorModel videoErrorModel) {
        Logger.logToFile(TAG + " videoError" + " " + "VideoViewUtil onError " + error + ", fixed=" + handleRes);
        stringBuilder.append("fixed: ").append(handleRes).append("\n");
        if (error == null) {
            stringBuilder.append("error null");
        } else {
            stringBuilder.append("timestampMs: ").append(error.timestampMs)
                    .append(", rendererFormatSupport: ").append(error.rendererFormatSupport)
                    .append(", rendererName: ").append(error.rendererName)
                    .append(", type: ").append(error.type)
                    .append("\n");
            // Only the direct cause is checked here. The chain search further down may add a
            // second HttpDataSourceException line and overwrite the same model fields.
            Throwable cause = error.getCause();
            if (cause != null) {
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException pException = (HttpDataSource.HttpDataSourceException) cause;
                    String dataSpecStr = String.valueOf(pException.dataSpec);
                    stringBuilder.append(",HttpDataSourceException1=").append(dataSpecStr)
                            .append(",type=").append(pException.type).append("\n");
                    videoErrorModel.sourceExceptionType = pException.type;
                    videoErrorModel.sourceExceptionDataSpec = dataSpecStr;
                }

                stringBuilder.append("cause, message: ").append(cause.getMessage()).append(", cause=").append(cause).append("\n");
            }

            String trace = PlayerTraceUtil.formatExceptionStack(error);
            stringBuilder.append(trace);
        }
        stringBuilder.append("\n");

        // The state and position are read at report time, through mRealPlayer when the caller is
        // off the main looper.
        int playState = getPlayState();
        long currentPosition = getCurrentPosition();
        stringBuilder.append("state: ").append(playState).append("\n");
        stringBuilder.append("curPos: ").append(currentPosition).append("\n");
        videoErrorModel.curPos = currentPosition;
        videoErrorModel.playState = playState;

        // The search starts at error itself and stops at the first InvalidResponseCodeException,
        // so the response code of the outermost match is recorded.
        Throwable findCause = error;
        while (findCause != null && !(findCause instanceof HttpDataSource.InvalidResponseCodeException)) {
            findCause = findCause.getCause();
        }
        if (findCause instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException pException = (HttpDataSource.InvalidResponseCodeException) findCause;
            // Headers are flattened as "key:v1,v2,;". For example, Server with values a and b
            // becomes "Server:a,b,;", and a null value list gives "Server:;".
            StringBuilder heads = new StringBuilder();
            if (pException.headerFields != null) {
                for (Map.Entry<String, List<String>> entry : pException.headerFields.entrySet()) {
                    StringBuilder headValue = new StringBuilder();
                    if (entry.getValue() != null) {
                        for (String value : entry.getValue()) {
                            headValue.append(value).append(",");
                        }
                    }
                    heads.append(entry.getKey()).append(":").append(headValue.toString()).append(";");
                }
            }
            videoErrorModel.responseCode = pException.responseCode;
            videoErrorModel.responseMessage = pException.responseMessage;
            stringBuilder.append("error, code: ").append(pException.responseCode).append(", message: ")
                    .append(pException.responseMessage).append(", type: ").append(pException.type)
                    .append(", head: ").append(heads.toString())
                    .append(", msg: ").append(pException.toString()).append("\n");
        }

        // The model's source-exception fields end up with the first HttpDataSourceException found
        // from error downward. Because InvalidResponseCodeException is a subclass, a 403 failure
        // matches here too.
        Throwable findCause1 = error;
        while (findCause1 != null && !(findCause1 instanceof HttpDataSource.HttpDataSourceException)) {
            findCause1 = findCause1.getCause();
        }
        if (findCause1 instanceof HttpDataSource.HttpDataSourceException) {
            HttpDataSource.HttpDataSourceException pException1 = (HttpDataSource.HttpDataSourceException) findCause1;
            String dataSpecStr = String.valueOf(pException1.dataSpec);
            stringBuilder.append(",HttpDataSourceException2=").append(dataSpecStr)
                    .append(",type=").append(pException1.type).append("\n");
            videoErrorModel.sourceExceptionType = pException1.type;
            videoErrorModel.sourceExceptionDataSpec = dataSpecStr;
        }

        // apm 更多参数信息上报.
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        // Both outputs are skipped when no global callback is registered; the text is still
        // written to the log file below.
        if (videoGlobalCallback != null) {
            videoGlobalCallback.log("apm", "videoExceptionRecord", videoErrorModel.toJson());
        }

        if (videoGlobalCallback != null) {
            videoGlobalCallback.uploadInfo("exoVideoError", "" + stringBuilder.toString());
        }
        Logger.logToFile("XmExoPlayer__" + " VideoPlayError onError\n" + stringBuilder.toString());
    }




}
