/*
 * Adapts an ExoPlayer instance to the IMediaPlayer interface for local files, cached HTTP
 * progressive streams, FLV live streams and HLS, DASH or SmoothStreaming sources. setDataSource
 * runs on the caller's thread and builds mMediaSource; start, pause, seek, prepare, stop, reset,
 * release, speed, volume and looping calls only post messages to handler H on the main looper,
 * which drives the player and the integer state in mPlayState. PlayerEventListener, on that same
 * looper, turns player callbacks into prepared, buffering, seek, completion and error
 * notifications for the registered IMediaPlayer listeners. Position, duration and seek flags are
 * volatile fields shared by caller threads, the handler and the listener, while
 * CustomTransferListener derives download speed and a LoudnessEnhancer bound to the audio session
 * adds gain above unit volume. prepareAsync does nothing until setDataSource has built a media
 * source, so setDataSource must come first.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.content.Context;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.player.XMediaplayerJNI;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.player.LoadControlConfig;
import app.player.MediaCacheManager;
import app.player.SpeedUpConfig;
import app.player.XmExoMediaPlayer;
import app.player.flv.FlvExtractor;
import app.player.flv.SingleExtractorFactory;
import app.player.net.datasource.DataSourceInterceptor;
import app.player.net.datasource.SourceWrapper;
import app.player.net.datasource.XmHttpDataSource;
import k.n.a.a.c2.e0;
import k.n.a.a.h2.a.b_2;

public class SimpleMixPlayer implements IMediaPlayer {


    private Context mContext;
    /**
     * The player that every handler case and listener callback drives; it is built on the main
     * looper, the same looper H runs on.
     */
    private SimpleExoPlayer mExoPlayer;
    private Handler mHandler;
    /**
     * Read by reflection from SimpleExoPlayer's private "player" field in init; it stays null if
     * that lookup fails, and every read of it first checks for null and falls back to mExoPlayer.
     */
    private Player mRealPlayer;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    /**
     * Created on the first createMediaSource call and reused afterwards; later calls reset its
     * counters and attach it to the new upstream source.
     */
    private CustomTransferListener mTransferListener;

    private String mPlayPath;
    /**
     * True from a handled MSG_SEEK_TO until the seek discontinuity arrives; while set,
     * getCurrentPosition reports mPlayPosition instead of the cached or live position.
     */
    private volatile boolean mIsSeeking = false;
    /**
     * Pairs BUFFERING_START with BUFFERING_END so a stall is reported once on entry and once on
     * exit.
     */
    private volatile boolean mIsBuffering = false;
    /**
     * Set by setDataSource for file URIs and the asset scheme; such sources report 100% buffered
     * on ready and skip buffered-percentage polling.
     */
    private boolean mIsLocalSource;
    /**
     * Requested speed, written on the caller thread before MSG_SET_TEMP is posted, so the handler
     * applies whichever value is latest when it runs.
     */
    private volatile float mTempo = 1.0f;
    private boolean isSeekToTheEnd =  false;
    private boolean isSeekToTheStart =  false;
    private Bundle mExtra;
    /**
     * Last percentage handed to the buffering listener; a poll reports only when the new value
     * differs from it.
     */
    private int mLastBufferedPercentage;


    /**
     * Integer state codes used in this class: 0 idle, 2 preparing, 3 prepared, 4 started, 5
     * paused, 6 stopped, 8 error, 9 released, 11 completed.
     */
    private volatile int mPlayState;
    /**
     * Position sampled every POSITION_GAP ms by MSG_POSITION_CHANGED; getCurrentPosition() returns
     * this cached sample instead of querying the player.
     */
    private volatile int mCurrentPosition = 0;
    /**
     * Zero means unknown; refilled lazily by getDuration and on every STATE_READY, and cleared by
     * setDataSource and resetVariableState.
     */
    private volatile long mDuration = 0;
    /**
     * Target of the pending or last seek, also set from the live position after a seek
     * discontinuity.
     */
    private volatile int mPlayPosition;


    /**
     * Supplies the cache directory and the decoder switch in init, and is handed to
     * XmHttpDataSource and FlvExtractor.
     */
    private DataSourceInterceptor mDataSourceInterceptor;
    /**
     * Shared audio processor placed in the chain of the audio sink built by the renderers factory.
     */
    private SimpleAudioProcessor mAudioProcessor;

    /**
     * Key function shared by the media cache setup in init and by the CacheDataSource built in
     * createDataSource, so both compute the same key.
     */
    private CacheKeyFactory mCacheKeyFactory;


    private float mVolume = 1.0f;
    /**
     * Buffer sizing for the player; setDataSource switches its FLV mode on or off for every new
     * source.
     */
    private LoadControlConfig mLoadControl;
    /**
     * Loudness gain in millibels derived from a volume above 1.0 by MSG_SET_VOLUME: 0, 1000, 2000
     * or 3000.
     */
    private int mVolumeEnhanceNum = 0;
    /**
     * Milliseconds between position samples, also the delay before the first sample after the
     * player becomes ready.
     */
    private static final int POSITION_GAP = 500;
    private static final String SCHEME_RTMP = "rtmp";
    private static final String SCHEME_RAW = "rawresource";
    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_CONTENT = "content";
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Public and static, so a new value is read the next time any instance's load error policy is
     * asked for a retry count.
     */
    public static int RETRY_COUNT_FOR_LIVE = 2;
    /**
     * Stamped by setDataSource; the live catch-up restart in onPlayerError requires more than four
     * minutes since it, so such restarts happen at most once per four minutes per source.
     */
    private long mLastRetryTime = System.currentTimeMillis();
    /**
     * Manifest and progressive-live loads get RETRY_COUNT_FOR_LIVE minimum retries and other data
     * types get 1; once errorCount passes 1 the delay is C.TIME_UNSET, which ExoPlayer treats as
     * no further retry, so a second failure of the same load ends retrying.
     */
    private LoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy() {
        @Override
        public int getMinimumLoadableRetryCount(int dataType) {
            int retryCount = 1;
            if (dataType == C.DATA_TYPE_MANIFEST || dataType == C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE) {
                // 直播控制重试次数
                retryCount = RETRY_COUNT_FOR_LIVE;
            }
            Logger.logToFile("LoadErrorHandlingPolicy retryCount:"+retryCount+" dataType:"+dataType);
            return retryCount;
        }

        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            if (loadErrorInfo.errorCount > 1){
                // 重试超过一次 不再重试
                return C.TIME_UNSET;
            }
            return super.getRetryDelayMsFor(loadErrorInfo);
        }
    };
    /**
     * Average download rate in KB/s written by CustomTransferListener; getDownloadSpeed clamps it
     * at zero.
     */
    private float mDownloadSpeed = 0f;
    /**
     * Read on every call of mLoadControlInterceptor, so setFlvLoadControl takes effect for an FLV
     * extractor already running.
     */
    private boolean mFlvLoadControlEnable = false;
    /**
     * Handed to FlvExtractor; speed-up playback is off, and faster data consumption is requested
     * only when the flag is on and more than 3000 ms is buffered, e.g. 4500 ms buffered gives
     * true, 2000 ms gives false.
     */
    private SpeedUpConfig mLoadControlInterceptor = new SpeedUpConfig() {
        @Override
        public boolean enableSpeedUpPlay() {
            return false;
        }

        @Override
        public boolean shallSpeedUpConsumeData() {
            return mFlvLoadControlEnable?mExoPlayer.getTotalBufferedDuration()>3 * 1000:false;
        }
    };
    /**
     * Built by setDataSource and handed to the player by MSG_PREPARE; prepareAsync silently
     * returns while it is null.
     */
    private MediaSource mMediaSource;

    /**
     * Message codes for H; commands are queued in order on the main looper and several public
     * methods remove older pending codes first so only the latest request of a kind runs.
     */
    private static final int MSG_START = 0;
    private static final int MSG_PREPARE = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_RELEASE = 4;
    private static final int MSG_SEEK_TO = 5;
    private static final int MSG_RESET = 6;
    private static final int MSG_SET_DATA_SOURCE = 7;
    private static final int MSG_COMPLETE = 8;
    private static final int MSG_INIT = 9;
    private static final int MSG_SET_PRE_BUFFER_URL = 10;
    private static final int MSG_POSITION_CHANGED = 11;
    private static final int MSG_BUFFERED_POSITION_CHANGED = 12;
    private static final int MSG_SET_TEMP = 13;
    private static final int MSG_SET_VOLUME = 14;
    private static final int MSG_SET_REPEAT = 15;

    /**
     * Info codes passed to the info listener as both the what and extra arguments.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * Chosen from the path suffix in setDataSource; M3U8_FILE is refined to HLS_FILE or
     * M3U8_STATIC_FILE on ready, and the value decides speed support, pause behaviour and the live
     * retry path.
     */
    private XMediaplayerJNI.AudioType mFileType = XMediaplayerJNI.AudioType.NORMAL_FILE;
    /**
     * Consulted only when createDataSource runs, so a change applies from the next setDataSource
     * call.
     */
    private boolean isCacheEnable = true;

    /**
     * The interceptor is dereferenced inside init, so it must be non-null before construction
     * completes.
     */
    public SimpleMixPlayer(Context context, @NonNull DataSourceInterceptor dataSourceInterceptor) {
        mDataSourceInterceptor = dataSourceInterceptor;
        init(context);
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPosition(false);
    }

    /**
     * Checks run in order: after completion the result is the larger of duration and cached
     * position, during a seek it is the seek target, and otherwise it is the cached sample or,
     * when true is passed, the player's live position. E.g. completed with mDuration 180000 and
     * mCurrentPosition 179500 returns 180000.
     */
    private int getCurrentPosition(boolean shouldBeActualPlayerCurrentPosition) {
        // 11: completed
        if (mPlayState == 11) {
            return (int) Math.max(mDuration, mCurrentPosition);
        }

        if (mIsSeeking) {
            return mPlayPosition;
        }

        if (!shouldBeActualPlayerCurrentPosition) return mCurrentPosition;
        // Callers that pass true are the handler, the event listener and errorHandler, all of
        // which run on the main looper where the player lives.
        return (int) mExoPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return mPlayPath;
    }

    public float getDownloadSpeed() {
        return Math.max(0.0f, mDownloadSpeed);
    }

    @Override
    public long getDuration() {
        // Falls back in order from the stored duration to the current position to the player
        // itself, and the result is never below the cached position.
        if (mDuration <= 0) {
            mDuration = getCurrentPosition();
        }
        if (mDuration <= 0) {
            // 非主线程时从内部播放器读取时长
            if (Looper.myLooper() != Looper.getMainLooper() && mRealPlayer != null) {
                mDuration = (int) mRealPlayer.getDuration();
            } else{
                mDuration = (int) mExoPlayer.getDuration();
            }
        }
        return (int) Math.max(mDuration, mCurrentPosition);
    }

    @Override
    public Bundle getExtra() {
        // With no extras set, a fresh empty Bundle is returned and not stored, so writes to it are
        // lost.
        return mExtra == null ? new Bundle() : mExtra;
    }

    @Override
    public boolean isPlaying() {
        // Off the main looper the reflected inner player answers when available; otherwise
        // mExoPlayer is asked.
        if (Looper.myLooper() != Looper.getMainLooper() && mRealPlayer != null){
            return mRealPlayer.isPlaying();
        }
        return mExoPlayer.isPlaying();
    }

    @Override
    public boolean isSeekToTheEnd() {
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        return isSeekToTheStart;
    }

    @Override
    public void pause() {
        Logger.logToFile("XmExoMediaPlayer : pause 0");
        // Pending position and buffered polls and any queued start or pause are dropped first, so
        // this pause is the last playback command in the queue.
        mHandler.removeMessages(MSG_POSITION_CHANGED);
        mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.obtainMessage(MSG_PAUSE).sendToTarget();
    }

    @Override
    public void prepare() throws Exception {
        prepareAsync();
    }

    @Override
    public void prepareAsync() {
        // Without a media source from setDataSource nothing is queued; the message carries no
        // position, so MSG_PREPARE takes the start-from-default branch.
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(MSG_PREPARE).sendToTarget();
    }

    @Override
    public void release() {
        // All queued messages, including polls and earlier commands, are discarded so release runs
        // next and nothing queued before it runs afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RELEASE).sendToTarget();
    }

    @Override
    public void reset() {
        // Same clearing as release, so a reset overrides every pending start, pause or seek.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.obtainMessage(MSG_RESET).sendToTarget();
    }

    @Override
    public void seekTo(int position) {
        // Only the newest pending target survives; the int is boxed into msg.obj and unboxed by
        // MSG_SEEK_TO.
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_SEEK_TO, position).sendToTarget();
    }

    public void setCacheEnable(boolean isCacheEnable) {
        this.isCacheEnable = isCacheEnable;
    }

    @Override
    public void setDataSource(String playPath) {
        MediaCacheManager.setCacheName(playPath);
        Uri uri = Uri.parse(playPath);
        String path = uri.getPath().toLowerCase();
        if (path.endsWith(".flv")){
            mFileType = XMediaplayerJNI.AudioType.FLV_FILE;
        }else if (path.endsWith(".m3u8")){
            mFileType = XMediaplayerJNI.AudioType.M3U8_FILE;
        }else {
            mFileType = XMediaplayerJNI.AudioType.NORMAL_FILE;
        }
        if (mLoadControl != null){
            // Called for every source, so a previous FLV setting is turned off when a non-FLV
            // source follows.
            mLoadControl.setFlvMode(mFileType == XMediaplayerJNI.AudioType.FLV_FILE, 1);
        }
        this.mPlayPath = playPath;
        mIsLocalSource = isLocalSource(mPlayPath);
        // 创建MediaSource
        mMediaSource = createMediaSource(uri, createDataSource(uri));

        // Clears stale timing from the previous source and restarts the four-minute window that
        // gates the live restart in onPlayerError.
        mDuration = 0;
        mCurrentPosition = 0;
        mLastRetryTime = System.currentTimeMillis();
    }

    private boolean isLocalSource(String playPath) {
        Uri uri = Uri.parse(playPath);
        // Util.isLocalFileUri is true for URIs with no scheme or the file scheme, e.g.
        // "/sdcard/a.mp3"; "asset" URIs also count as local.
        return Util.isLocalFileUri(uri) || SCHEME_ASSET.equals(uri.getScheme());
    }

    @Override
    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    public void setFlvLoadControl(boolean flvLoadControlEnable) {
        mFlvLoadControlEnable = flvLoadControlEnable;
    }

    @Override
    public void setLooping(boolean looping) {
        // The boolean is boxed into msg.obj and read by MSG_SET_REPEAT.
        mHandler.obtainMessage(MSG_SET_REPEAT, looping).sendToTarget();
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setSpeed(float tempo) {
        // The field is written before posting, so several quick calls queue several messages that
        // all apply the last value.
        mTempo = tempo;
        mHandler.obtainMessage(MSG_SET_TEMP).sendToTarget();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only the left volume is used; values above 1.0 become loudness gain in MSG_SET_VOLUME.
        mVolume = leftVolume;
        mHandler.obtainMessage(MSG_SET_VOLUME, leftVolume).sendToTarget();
    }

    public void setVolumeGain(float gain) {
        // Converts to millibels by multiplying by 100, e.g. 12.5 becomes 1250, and applies it
        // right away on the caller's thread rather than through the handler.
        mVolumeGain = (int) (gain * 100);
        volumeEnhance();
    }

    @Override
    public void start() {
        // Removing pending pause and start messages makes this start win over an earlier queued
        // pause.
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.obtainMessage(MSG_START).sendToTarget();
    }


    @Override
    public void stop() {
        // Pending play, pause and seek commands are discarded so none of them runs after the stop.
        mHandler.removeMessages(MSG_PAUSE);
        mHandler.removeMessages(MSG_START);
        mHandler.removeMessages(MSG_SEEK_TO);
        mHandler.obtainMessage(MSG_STOP).sendToTarget();
    }

    /**
     * Millibel gain from setVolumeGain; 0 means none is requested.
     */
    private int mVolumeGain = 0;


    /**
     * Applies the larger of mVolumeEnhanceNum from the last MSG_SET_VOLUME and mVolumeGain from
     * setVolumeGain. Any exception drops the enhancer, so
     * boosting stays off until a new audio session id creates another one.
     */
    private void volumeEnhance() {
        // LoudnessEnhancer exists from API 19, and the field stays null until an audio session id
        // has been reported.
        if (loudnessEnhancer == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        // E.g. volume 2.5 gives mVolumeEnhanceNum 2000 and setVolumeGain(1.5) gives 150, so 2000
        // is applied; when both are 0 the enhancer is disabled.
        int targetGain = Math.max(mVolumeEnhanceNum, mVolumeGain);
        try {
            Logger.logToFile("XmExoMediaPlayer : volumeEnhance "+targetGain+"   "+  Log.getStackTraceString(new Throwable()));
            if (targetGain > 0) {
                loudnessEnhancer.setTargetGain(targetGain);
                loudnessEnhancer.setEnabled(true);
            } else {
                loudnessEnhancer.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            loudnessEnhancer = null;
        }
    }

    /**
     * Order matters: the media cache is set up before createDataSource can ask for it, and the
     * audio processor exists before the renderers factory builds an audio sink with it.
     */
    private void init(Context context) {
        this.mContext = context;
        mCacheKeyFactory = dataSpec ->{
            String customCacheKey = dataSpec.key;
            return customCacheKey!=null?customCacheKey:MD5.md5(dataSpec.uri.getPath());
        };
        //媒体缓存sdk初始化
        MediaCacheManager.getInstance().initCache(mContext, mDataSourceInterceptor.getCacheDir(), mCacheKeyFactory,true, 512);

        // Passes 300000 ms and 960000 ms along with ExoPlayer's default playback-start and
        // rebuffer thresholds.
        mLoadControl = new LoadControlConfig.Builder().setBufferDurationsMs(5 * 60 * 1000, 16 * 60 * 1000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build();
        mAudioProcessor = new SimpleAudioProcessor();

        DefaultRenderersFactory factory = new DefaultRenderersFactory(mContext){
            //用于自定义支持变速功能
            @Override
            protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioOutputPlaybackParams, boolean enableOffload) {
                return new DefaultAudioSink(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES,
                        new DefaultAudioSink.DefaultAudioProcessorChain(mAudioProcessor).getAudioProcessors());
            }

            @Override
            public Renderer[] createRenderers(
                    Handler eventHandler,
                    VideoRendererEventListener videoRendererEventListener,
                    AudioRendererEventListener audioRendererEventListener,
                    TextOutput textRendererOutput,
                    MetadataOutput metadataRendererOutput) {
                Renderer[] renderers = super.createRenderers(eventHandler,
                        videoRendererEventListener,
                        audioRendererEventListener,
                        textRendererOutput,
                        metadataRendererOutput);
                int audioIndex = -1;
                int ffmpegIndex = 0;
                for (int i = 0; i < renderers.length; i++) {
                    if (renderers[i] instanceof e0) {
                        ffmpegIndex = i;
                    }else if (renderers[i] instanceof b_2) {
                        audioIndex = i;
                    }
                }
                // 交换两个音频渲染器的顺序
                if (ffmpegIndex < audioIndex){
                    Renderer lastRendersers = renderers[ffmpegIndex];
                    renderers[ffmpegIndex] = renderers[audioIndex];
                    renderers[audioIndex] = lastRendersers;
                }
                return renderers;
            }
        };
        //软解逻辑，开关在初始化SDK的时候配置
        if (!PlayerUtil.isX86Arch() && PlayerUtil.isArmV7Plus() && mDataSourceInterceptor.useFfmpegExtensionDecoder()){
            factory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        }
        // Lets ExoPlayer try a lower-priority decoder when the first one fails to initialise.
        factory.setEnableDecoderFallback(true);

        // Building on the main looper keeps player callbacks on the same looper as H, so handler
        // cases and listener callbacks never run concurrently.
        mExoPlayer = new SimpleExoPlayer.Builder(mContext,factory)
                .setLoadControl(mLoadControl) // 各缓冲区大小
                .setLooper(Looper.getMainLooper())
                .build();
        try {
            // Reads SimpleExoPlayer's private "player" field; any failure is only printed and
            // leaves mRealPlayer null.
            Field filed = SimpleExoPlayer.class.getDeclaredField("player");
            filed.setAccessible(true);
            mRealPlayer = (Player) filed.get(mExoPlayer);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each new audio session id gets a new LoudnessEnhancer with the current gain reapplied;
        // if construction throws, boosting stays off until the next session id.
        mExoPlayer.addAudioListener(new AudioListener() {
            @Override
            public void onAudioSessionIdChanged(int sessionId) {
                if (Build.VERSION.SDK_INT < 19){
                    return;
                }
             try {
                    loudnessEnhancer = new LoudnessEnhancer(sessionId);
                    volumeEnhance();
                }catch (Exception e){
                    loudnessEnhancer = null;
                    e.printStackTrace();
                }
            }
        });

        // H shares the main looper with the player, so all queued commands execute in the order
        // posted.
        mHandler = new H(Looper.getMainLooper());
        // 监听器需在主线程注册
        if (Looper.myLooper() == Looper.getMainLooper()){
            mExoPlayer.addListener(new PlayerEventListener());
        }else{
            // Posting defers registration until the main looper runs the runnable, so player
            // events raised before then are not seen by the listener.
            mHandler.post(() -> mExoPlayer.addListener(new PlayerEventListener()));
        }
    }



    /**
     * Picks the upstream source by scheme; remote paths fall through to XmHttpDataSource, which is
     * wrapped in a disk cache unless the path is FLV or M3U8, caching is disabled, or no cache
     * exists.
     */
    private DataSource createDataSource(Uri uri) {
        //创建上游数据源
        String scheme = uri.getScheme();
        if (Util.isLocalFileUri(uri)) {
            String uriPath = uri.getPath();
            if (uriPath != null && uriPath.startsWith("/android_asset/")) {
                return new AssetDataSource(mContext);
            } else {
                return new XmFileDataSource(mContext);
            }
        } else if (SCHEME_ASSET.equals(scheme)) {
            return new AssetDataSource(mContext);
        } else if (SCHEME_CONTENT.equals(scheme)) {
            return new ContentDataSource(mContext);
        } else if (SCHEME_RTMP.equals(scheme)) {
            return new RtmpDataSource();
        } else if (DataSchemeDataSource.SCHEME_DATA.equals(scheme)) {
            return new DataSchemeDataSource();
        } else if (SCHEME_RAW.equals(scheme)) {
            return new RawResourceDataSource(mContext);
        } else {
            // Any scheme not matched above, http and https included, reaches this branch.
            DataSource mUpstreamDataSource =  new XmHttpDataSource(
                    mDataSourceInterceptor);
            //根据后缀判断选用哪个数据源
            String path = uri.getPath().toLowerCase();
            if (path.endsWith(".flv")) {
                return mUpstreamDataSource;
            }else if(path.endsWith(".m3u8")){
                return mUpstreamDataSource;
            }else if (!isCacheEnable){
                return mUpstreamDataSource;
            }
            Cache cache = MediaCacheManager.getInstance().getCache();
            // When the media cache is unavailable, playback continues uncached rather than
            // failing.
            if (cache == null){
                return mUpstreamDataSource;
            }
            FileDataSource fileDataSource = new FileDataSource();

            CacheDataSink cacheDataSink = new CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE);

            // Reads cached spans through FileDataSource, writes fresh data through the sink,
            // passes flags 0 and no event listener, and keys entries with mCacheKeyFactory.
            return new CacheDataSource(cache,
                    mUpstreamDataSource,
                    fileDataSource, cacheDataSink,
                    0, null, mCacheKeyFactory);
        }
    }

    private MediaSource createMediaSource(Uri uri, DataSource dataSourceFactory) {
        // Counters are reset when the listener is reused, so the speed of the old source does not
        // leak into the new one.
        if(mTransferListener == null) {
            mTransferListener = new CustomTransferListener();
        } else {
            mTransferListener.reset(System.currentTimeMillis());
        }
        dataSourceFactory.addTransferListener(mTransferListener);
        // SourceWrapper is passed where a DataSource.Factory is expected, so every loader gets the
        // same wrapped upstream that carries the transfer listener.
        SourceWrapper sourceFactory = new SourceWrapper(dataSourceFactory);

        //创建媒体数据源
        String path = uri.getPath().toLowerCase();
        // FLV paths bypass content-type inference and use a single FlvExtractor that gets the
        // interceptor and mLoadControlInterceptor.
        if (path.endsWith(".flv")) {
            ProgressiveMediaSource.Factory factory  = new ProgressiveMediaSource.Factory(sourceFactory, new SingleExtractorFactory(() -> new FlvExtractor(mDataSourceInterceptor,mLoadControlInterceptor,"",1)));
            factory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
            return factory.createMediaSource(uri);
        } else {
            // Util.inferContentType maps ".mpd" to DASH, ".m3u8" to HLS and ".ism" to
            // SmoothStreaming, and everything else to TYPE_OTHER.
            int type = Util.inferContentType(uri.getPath());
            MediaSourceFactory factory;
            switch (type) {
                case C.TYPE_SS:
                    DefaultSsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory(
                            sourceFactory);
                    factory = new SsMediaSource.Factory(ssChunkSourceFactory, sourceFactory);
                    factory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    break;
                case C.TYPE_DASH:
                    DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(
                            sourceFactory);
                    factory = new DashMediaSource.Factory(dashChunkSourceFactory, sourceFactory);
                    factory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    break;
                case C.TYPE_HLS:
                    HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(sourceFactory);
                    factory = hlsFactory;
                    hlsFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    // The tracker is kept in mDefaultHlsPlaylistTracker so STATE_READY can ask it
                    // whether the stream is live, and it gets
                    // MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT as its stuck factor.
                    hlsFactory.setPlaylistTrackerFactory(new HlsPlaylistTracker.Factory() {
                        @Override
                        public HlsPlaylistTracker createTracker(HlsDataSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
                            //这里替换掉hls的playlistTracker，使用自定义的卡顿判定系数
                            mDefaultHlsPlaylistTracker = new DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory,MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT);
                            return mDefaultHlsPlaylistTracker;
                        }
                    });
                    break;
                case C.TYPE_OTHER:
                default:
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    extractorsFactory.d(1);
                    factory = new ProgressiveMediaSource.Factory(sourceFactory, extractorsFactory);
                    factory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    break;
            }
            return factory.createMediaSource(uri);
        }
    }


    /**
     * Marks completion before clearing seek, buffering and timing fields, then closes any open
     * buffering report with BUFFERING_END before the completion listener runs.
     */
    private void complete() {
        // 11: completed
        mPlayState = 11;
        resetVariableState();
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
        }
        if (mOnCompletionListener != null){
            mOnCompletionListener.onCompletion(this);
        }
    }



    /**
     * Forwards only what and extra; nothing is reported when no error listener is set.
     */
    private void onError(IMediaPlayer mp, int what, int extra, String detailErrorMsg) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mp, what, extra);
        }
    }

    /**
     * Registered once in init and called on the main looper; it is the only place mPlayState moves
     * from preparing to prepared.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Logger.logToFile("XmExoMediaPlayer isLoading:"+isLoading);
            // Both the start and the end of loading post an immediate buffered-percentage poll.
            mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.logToFile("XmExoMediaPlayer PlayingChanged isPlaying:"+isPlaying);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {
            Logger.logToFile("XmExoMediaPlayer playWhenReady:"+playWhenReady+" reason:"+reason);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING: {
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_BUFFERING");
                    // 2: preparing
                    if (!mIsBuffering && mPlayState != 2) {
                        mIsBuffering = true;
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                        }
                    }
                    break;
                }
                case Player.STATE_READY: {
                    // Refreshed on every ready transition so duration reflects the current source.
                    mDuration = (int) mExoPlayer.getDuration();
                    // Reapplies the loudness gain, which an audio session change may have
                    // replaced.
                    volumeEnhance();
                    // MSG_SEEK_TO only records the target while preparing, so it is replayed here.
                    // E.g. a seek to 60000 during preparation sets mIsSeeking and mPlayPosition
                    // 60000; on ready the flag is cleared and seekTo(60000) is queued, which then
                    // differs from the current position by more than 1000 ms and runs.
                    if (mIsSeeking && mPlayPosition > 0) {
                        mIsSeeking = false;
                        seekTo(mPlayPosition);
                    }
                    // 区分是直播还是点播
                    if (mDefaultHlsPlaylistTracker != null && mFileType == XMediaplayerJNI.AudioType.M3U8_FILE){
                        if (mDefaultHlsPlaylistTracker.isLive()){
                            mFileType = XMediaplayerJNI.AudioType.HLS_FILE;
                        }else{
                            mFileType = XMediaplayerJNI.AudioType.M3U8_STATIC_FILE;
                        }
                    }
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_READY mFileType:"+ mFileType);
                    // Buffered polling starts only when the source is not fully buffered.
                    if (mExoPlayer.getBufferedPercentage() != 100) {
                        mHandler.sendEmptyMessage(MSG_BUFFERED_POSITION_CHANGED);
                    }

                    if (mIsBuffering) {
                        mIsBuffering = false;
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
                        }
                    }

                    // 2: preparing -> 3: prepared
                    if (mPlayState == 2) {
                        mPlayState = 3;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(SimpleMixPlayer.this);
                        }
                    }

                    // 本地音源直接报告缓冲完成
                    if (mIsLocalSource) {
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(SimpleMixPlayer.this, 100);
                        }
                    }

                    // Restarts position polling with a single pending poll, POSITION_GAP ms after
                    // ready.
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);
                    break;
                }
                case Player.STATE_ENDED: {
                    Logger.logToFile("XmExoMediaPlayer onPlayerStateChanged:Player.STATE_ENDED");
                    complete();
                    break;
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException playbackException) {
            // A null exception is reported with fixed codes 601 and 602 after clearing position
            // state.
            if (playbackException == null) {
                resetVariableState();
                onError(SimpleMixPlayer.this, 601, 602, "未知错误");
                return;
            }
            Throwable throwable = playbackException.getCause();
            Logger.logToFile("XmExoMediaPlayer onPlayerError:" + throwable);
            if (throwable != null) {
                String desc = throwable.toString();
                // Restart applies only to non-normal types (FLV or HLS variants), more than four
                // minutes after the last setDataSource, and when the cause fell behind the live
                // window or the playlist is stuck. reset() clears the queue and posts MSG_RESET,
                // setDataSource rebuilds the source at once, and prepareAsync then queues
                // MSG_PREPARE behind the reset; no error reaches the listener.
                if (mFileType != XMediaplayerJNI.AudioType.NORMAL_FILE &&
                        System.currentTimeMillis() - mLastRetryTime > 4 * 60 * 1000 &&
                        (throwable instanceof BehindLiveWindowException ||
                                throwable instanceof HlsPlaylistTracker.PlaylistStuckException  || desc.toLowerCase().contains("stuck") ) ){
                    // 追帧，创建重试机制
                    reset();
                    setDataSource(mPlayPath);
                    prepareAsync();
                    return;
                }else if (desc.contains("UnrecognizedInputFormat") || desc.toLowerCase().contains("decode") || desc.contains(XmHttpDataSource.errorPrefix) ||
                        throwable instanceof IllegalStateException || throwable instanceof CacheDataSink.CacheDataSinkException
                        || (throwable instanceof HttpDataSource.InvalidResponseCodeException && ((HttpDataSource.InvalidResponseCodeException)throwable).responseCode == 416)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            MediaCacheManager.clearCache();
                            if (mPlayPath != null) {
                                Uri uri = Uri.parse(mPlayPath);
                                // For file URIs it also tries deleting the file at mPlayPath; a
                                // failing delete is only printed.
                                if (Util.isLocalFileUri(uri)) {
                                    try {
                                        File file = new File(mPlayPath);
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            String errorFilePath = null;
                            // For normal files with an unrecognized format or illegal-state cause,
                            // a copy path from cacheErrorFile is prefixed to the error message.
                            if ((throwable instanceof UnrecognizedInputFormatException || throwable instanceof IllegalStateException) && mFileType == XMediaplayerJNI.AudioType.NORMAL_FILE) {
                                errorFilePath = MediaCacheManager.getInstance().cacheErrorFile(mPlayPath);
                            }
                            // onPostExecute runs on the main looper, so errorHandler runs there
                            // like the other error paths.
                            errorHandler(playbackException, errorFilePath);
                        }
                    }.execute();
                } else {
                    errorHandler(playbackException, null);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Only seek-caused discontinuities are handled; the live position becomes both
            // mPlayPosition and mCurrentPosition before listeners hear of it, and a position poll
            // is sent at once.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                mIsSeeking = false;
                mPlayPosition = getCurrentPosition(true);
                mCurrentPosition =mPlayPosition;
                Logger.logToFile("XmExoMediaPlayer onSeekProcessed mPlayPosition:" + mPlayPosition);
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(SimpleMixPlayer.this);
                }
                // seek后仍在缓冲时再次通知缓冲开始
                if (mOnInfoListener != null && mIsBuffering) {
                    mOnInfoListener.onInfo(SimpleMixPlayer.this, MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_START);
                }
                mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);
            }
        }



    }

    /**
     * Clears position state, then treats a source whose path contains both "preview" and
     * "is_charge" as finished rather than failed once more than 5000 ms has played or the cause is
     * out of range or HTTP 403. E.g. such a URL failing with 403 at 2000 ms completes; a plain URL
     * with 403 reports error 403.
     */
    private void errorHandler(ExoPlaybackException playbackException, String errorFilePath) {
        Throwable throwable = playbackException.getCause();
        resetVariableState();
        boolean isChargeError = false;
        if (throwable != null){
            if (throwable instanceof DataSourceException){
                DataSourceException e = (DataSourceException) throwable;
                isChargeError = e.reason == DataSourceException.POSITION_OUT_OF_RANGE;
            }else if (throwable instanceof HttpDataSource.InvalidResponseCodeException){
                isChargeError = ((HttpDataSource.InvalidResponseCodeException) throwable).responseCode == 403;
            }
        }

        // After resetVariableState mIsSeeking is false, so getCurrentPosition(true) asks the
        // player for its live position.
        if ((mPlayPath != null && mPlayPath.contains("preview") && mPlayPath.contains("is_charge")) && (getCurrentPosition(true) > 5 * 1000 || isChargeError)) {
            complete();
            Logger.logToFile("XmExoMediaPlayer : isChargeError");
            mHandler.removeMessages(MSG_POSITION_CHANGED);
        } else {
            // 8: error
            mPlayState = 8;
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, MEDIA_INFO_BUFFERING_END);
            }
            // HTTP failures report the response code as what and rendererFormatSupport as extra,
            // with headers formatted like " head:[Server:x][Via:a,b]" after the response message.
            if(throwable != null && throwable instanceof HttpDataSource.InvalidResponseCodeException){
                HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = (HttpDataSource.InvalidResponseCodeException) throwable;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" head:");
                Map<String, List<String>> headerFields = invalidResponseCodeException.headerFields;
                if(headerFields != null) {
                    for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                        String key = entry.getKey();
                        stringBuilder.append("[");
                        stringBuilder.append(key);
                        List<String> values = entry.getValue();
                        if(values != null) {
                            stringBuilder.append(":");
                            int count = 0;
                            for (String value : values) {
                                if(count != 0) {
                                    stringBuilder.append(",");
                                }

                                stringBuilder.append(value);
                                count++;
                            }
                        }
                        stringBuilder.append("]");
                    }
                }
                onError(this, invalidResponseCodeException.responseCode, playbackException.rendererFormatSupport, invalidResponseCodeException.responseMessage + stringBuilder.toString());

            }else {
                String message = null;
                if (throwable != null) {
                    message = throwable.toString();
                }else{
                    message = playbackException.getMessage();
                }
                int errorType = playbackException.type;
                // Connection failures are mapped to -1004; other causes keep the
                // ExoPlaybackException type.
                if (message != null && message.contains("Unable to connect")){
                    errorType = -1004;
                }
                if (errorFilePath != null){
                    onError(this, errorType, playbackException.rendererFormatSupport, "errorFileSavePath:"+errorFilePath+"##"+message);
                }else{
                    onError(this, errorType, playbackException.rendererFormatSupport,message);
                }

            }
        }
    }

    /**
     * Runs every queued command on the main looper, the only place the player is started, paused,
     * stopped or prepared.
     */
    public class H extends Handler {
        public H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START: {
                    // A start before any setDataSource is ignored.
                    if (mPlayPath == null) {
                        return;
                    }
                    isSeekToTheEnd = false;
                    isSeekToTheStart = false;
                    Logger.logToFile("start");
                    // 3: prepared, 4: started, 5: paused, 2: preparing
                    if (mPlayState == 3 || mPlayState == 4 || mPlayState == 5 || mPlayState == 2) {
                        Logger.logToFile("XmExoMediaPlayer :  start post position ");
                        mPlayState = 4;
                        mHandler.removeMessages(MSG_POSITION_CHANGED);
                        mHandler.sendEmptyMessage(MSG_POSITION_CHANGED);
                        mDuration = (int) mExoPlayer.getDuration();
                        if (!mExoPlayer.isPlaying()){
                            mExoPlayer.I0(true);
                        }
                    } else {
                        // 播放失败直接重新播放
                        int position = (int) mExoPlayer.getCurrentPosition();
                        if (position <= 0) {
                            position = mCurrentPosition;
                        }
                        resetInHandler();
                        setDataSource(mPlayPath);
                        prepareAsync(position);

                    }
                    break;
                }
                case MSG_PREPARE: {
                    mExoPlayer.I0(false);
                    // 2: preparing
                    mPlayState = 2;
                    if (msg.obj != null) {
                        int position = (int)msg.obj;
                        Logger.logToFile("XmExoMediaPlayer prepareAsync position:" + position);
                        mExoPlayer.x(position);
                        mExoPlayer.setMediaSource(mMediaSource, false);
                    } else {
                        Logger.logToFile("XmExoMediaPlayer prepareAsync");
                        mExoPlayer.setMediaSource(mMediaSource, true);
                    }
                    mExoPlayer.z0();
                    break;
                }
                case MSG_PAUSE: {
                    Logger.logToFile("XmExoMediaPlayer pause1");
                    // FLV pause tears the stream down and sets state 0, so the next MSG_START
                    // takes the rebuild branch instead of resuming.
                    if (mFileType == XMediaplayerJNI.AudioType.FLV_FILE){
                        Logger.logToFile("XmExoMediaPlayer reset1 for live");
                        resetInHandler();
                    }else {
                        // 5: paused
                        mPlayState = 5;
                        mHandler.removeMessages(MSG_POSITION_CHANGED);
                        mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                        mExoPlayer.I0(false);
                    }
                    break;
                }
                case MSG_STOP: {
                    Logger.logToFile("XmExoMediaPlayer stop");
                    // 6: stopped
                    mPlayState = 6;
                    // stop(false) keeps the current media, so a later start goes through the
                    // rebuild branch with the retained position.
                    mExoPlayer.stop(false);
                    break;
                }
                case MSG_RELEASE: {
                    Logger.logToFile("XmExoMediaPlayer release");
                    // 9: released
                    mPlayState = 9;
                    mExoPlayer.A0();
                    break;
                }
                case MSG_SEEK_TO: {
                    if (msg.obj == null) {
                        return;
                    }
                    int position = (int) msg.obj;
                    Logger.logToFile("XmExoMediaPlayer seekTo position:" + position);
                    // E.g. with the player at 30000, a target of 30600 differs by 600 ms and is
                    // dropped with isSeekToTheEnd set, while 500 seeks and sets isSeekToTheStart.
                    int currentP = getCurrentPosition(true);
                    // 与当前位置相差不足1秒时不再seek
                    if(Math.abs(position-currentP)<1000){
                        isSeekToTheEnd = true;
                        return;
                    }else{
                        isSeekToTheEnd = false;
                    }

                    isSeekToTheStart = position < 1000;
                    mCurrentPosition = position;
                    mPlayPosition = position;
                    mIsSeeking = true;
                    // 2: preparing
                    if (mPlayState == 2) {
                        return;
                    }
                    mExoPlayer.x(position);

                    break;
                }
                case MSG_RESET: {
                    Logger.logToFile("XmExoMediaPlayer reset normal");
                    resetInHandler();
                    break;
                }
                case MSG_POSITION_CHANGED: {
                    // Removing pending polls first keeps a single poll loop; the loop stops while
                    // not playing and is restarted by start, ready and seek.
                    mHandler.removeMessages(MSG_POSITION_CHANGED);
                    mCurrentPosition = getCurrentPosition(true);
                    Logger.logToFile("XmExoMediaPlayer : MSG_POSITION_CHANGED  currentPosition=" + mCurrentPosition+"   mPlayPosition="+mPlayPosition);
                    if (!mExoPlayer.isPlaying()) {
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_POSITION_CHANGED, POSITION_GAP);
                    break;
                }
                case MSG_BUFFERED_POSITION_CHANGED: {
                    mHandler.removeMessages(MSG_BUFFERED_POSITION_CHANGED);
                    // Local sources already reported 100% on ready and are never polled.
                    if (mIsLocalSource) {
                        return;
                    }
                    int bufferedPercentage;
                    if (Util.isLocalFileUri(Uri.parse(mPlayPath))) {
                        bufferedPercentage = 100;
                    } else {
                        bufferedPercentage = (int) mExoPlayer.getBufferedPercentage();
                    }

                    // E.g. 37 then 42 reports 42; an unchanged 42 is not reported, and polling
                    // repeats every 500 ms until it reaches 100.
                    if (mLastBufferedPercentage != bufferedPercentage) {
                        mLastBufferedPercentage = bufferedPercentage;
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(SimpleMixPlayer.this, bufferedPercentage);
                        }
                    }
                    if (bufferedPercentage != 100) {
                        mHandler.sendEmptyMessageDelayed(MSG_BUFFERED_POSITION_CHANGED, 500);
                    }

                    break;
                }
                case MSG_SET_TEMP: {
                    // 仅普通文件支持变速
                    if (mFileType == XMediaplayerJNI.AudioType.NORMAL_FILE){
                        // An unchanged speed leaves the player parameters untouched.
                        if (getPlaybackParameters().speed == mTempo) {
                            break;
                        }
                        PlaybackParameters tempPlaybackParameters = new PlaybackParameters(mTempo);
                        mExoPlayer.setPlaybackParameters(tempPlaybackParameters);
                    }else {
                        mExoPlayer.setPlaybackParameters(PlaybackParameters.DEFAULT);
                    }



                    break;
                }
                case MSG_SET_VOLUME:
                    if (msg.obj == null) {
                        return;
                    }
                    float volume = (float) msg.obj;
                    Logger.logToFile("XmExoMediaPlayer : volume "+volume+"   "+  Log.getStackTraceString(new Throwable()));
                    // Up to 1.0 the value goes to O0 and boosting is cleared; above it O0 gets 1.0
                    // and (1,2] maps to 1000, (2,3] to 2000 and higher to 3000 mB.
                    if (volume <= 1.0f) {
                        mExoPlayer.O0(volume);
                        mVolumeEnhanceNum = 0;
                    } else {
                        mExoPlayer.O0(1.0f);
                        if (volume <= 2) {
                            mVolumeEnhanceNum = 1000;
                        } else if (volume <= 3) {
                            mVolumeEnhanceNum = 2000;
                        }else{
                            mVolumeEnhanceNum = 3000;
                        }
                    }
                    volumeEnhance();
                    break;
                case MSG_SET_REPEAT:
                    if (msg.obj == null) {
                        return;
                    }
                    boolean repeat = (boolean) msg.obj;
                    mExoPlayer.K0(repeat ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
                    break;
            }
        }
    }

    /**
     * Falls back to PlaybackParameters.DEFAULT so MSG_SET_TEMP can compare speeds without a null
     * check.
     */
    private PlaybackParameters getPlaybackParameters() {
        PlaybackParameters playbackParameters = mExoPlayer.getPlaybackParameters();
        if (playbackParameters == null) {
            playbackParameters = PlaybackParameters.DEFAULT;
        }
        return playbackParameters;
    }

    /**
     * stop(true) also drops the current media, and state 0 makes the next MSG_START rebuild the
     * source.
     */
    private void resetInHandler() {
        Logger.logToFile("XmExoMediaPlayer reset");
        // 0: idle
        mPlayState = 0;
        mExoPlayer.stop(true);
        resetVariableState();
    }

    /**
     * Leaves mPlayState and mLastBufferedPercentage alone; callers set the state themselves.
     */
    private void resetVariableState() {
        mIsSeeking = false;
        mIsBuffering = false;
        mPlayPosition = 0;
        mDuration = 0;
        mCurrentPosition = 0;
    }


    /**
     * Averages network bytes over a window that restarts on each new transfer, on cache reads,
     * after a pause longer than 5000 ms with a full buffer, and after three minutes.
     */
    public class CustomTransferListener implements TransferListener {

        private volatile long totalBytesTransferred = 0L;
        private volatile long bytesTransferredStartTime = System.currentTimeMillis();
        private volatile long lastBytesTransferredTime = System.currentTimeMillis();
        private volatile boolean isBuffedFull = false;

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            reset(System.currentTimeMillis());
        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            // Cache or local reads restart the window without touching mDownloadSpeed, which keeps
            // its last value.
            if (!isNetwork) {
                // 本地缓存
                reset(System.currentTimeMillis());
                return;
            }
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastBytesTransferredTime;
            lastBytesTransferredTime = currentTime;
            // 缓冲已满后长时间无数据，重新统计
            if (interval > 5 * 1000 && isBuffedFull){
                reset(currentTime);
                return;
            }

            // The buffer counts as full at 300000 ms or more, matching the minimum buffer duration
            // set in init.
            long totalDuration = mRealPlayer == null?mExoPlayer.getTotalBufferedDuration():mRealPlayer.getTotalBufferedDuration();
            if (totalDuration >= 5 * 60 * 1000){
                isBuffedFull = true;
            }else{
                isBuffedFull = false;
            }
            totalBytesTransferred += bytesTransferred;
            // 下载耗时，单位毫秒
            long timeTransferred = currentTime - bytesTransferredStartTime;
            if (timeTransferred > 0){
                // 下载速度，单位是：kb/s
                mDownloadSpeed =
                        totalBytesTransferred * 1.0f / 1024 / ( timeTransferred * 1.0f / 1000);
                if (timeTransferred > 3 * 60 * 1000){
                    // 单次下载超过3分钟，重置统计
                    reset(System.currentTimeMillis());
                }
            }
        }

        /**
         * Zeroes the byte count and restarts both timestamps at the given time.
         */
        public void reset(long currentTime){
            totalBytesTransferred = 0L;
            bytesTransferredStartTime = currentTime;
            lastBytesTransferredTime = currentTime;
            isBuffedFull = false;
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        }
    }

    /**
     * Handed to the HLS playlist tracker as its stuck-playlist factor.
     */
    public static final double MY_DEFAULT_PLAYLIST_STUCK_TARGET_DURATION_COEFFICIENT = 6.;
    /**
     * Set when an HLS tracker is created and only consulted while mFileType is M3U8_FILE.
     */
    private HlsPlaylistTracker mDefaultHlsPlaylistTracker;
    public static String TAG = XmExoMediaPlayer.class.getSimpleName();

    /**
     * 从指定位置开始准备播放
     * @param position 起始位置，单位毫秒
     */
    public void prepareAsync(int position) {
        // Used by MSG_START's rebuild branch; the boxed position selects the branch of MSG_PREPARE
        // that keeps the start position.
        if (mMediaSource == null) {
            return;
        }
        mHandler.obtainMessage(MSG_PREPARE, position).sendToTarget();
    }
}
