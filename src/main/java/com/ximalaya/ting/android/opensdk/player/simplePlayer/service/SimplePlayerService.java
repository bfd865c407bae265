/*
 * Drives a single IMediaPlayer that is rebuilt for every fresh start and tracks playback with an
 * int state code (0 idle through 11 error, as listed at mState). Player events go to
 * SimplePlayerListenerProxy, which is registered as every listener on each player, and this
 * service adds itself to that proxy as a status listener, so the onXxx methods here update the
 * state. A main-looper handler polls progress and forces completion when position stays near the
 * end. The expected order is createService, then onCreateService, then setDataSource, then start.
 * Seeks and volume requested while no prepared player exists are stored and applied in
 * onSoundPrepared.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.AudioUtils;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.SimplePlayerListenerProxy;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.IMediaPlayer;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.SimpleMediaPlayerFactory;

public class SimplePlayerService implements ISimplePlayerService {
    private static final String TAG = "SimplePlayerService";

    /**
     * The handler acts on this message id and no other.
     */
    private static final int EVENT_PROGRESS_UPDATE = 0;
    /**
     * This field is static, so setProgressFrequency changes it for every instance. It is both the
     * poll interval and the near-end window used in checkLastCount.
     */
    private static int PROGRESS_MSG_DELAY = 1000;//1s

    private int mBufferedPercent;//缓冲百分比
    /**
     * Despite its name, getDuration caches the last positive duration here. realStart, reset and
     * stop zero it.
     */
    private long mCurrentPosition;
    //当前正在播放的url
    private String mPlayUrl;
    //准备播放的url
    private String mPreparingUrl;
    private IMediaPlayer mMediaPlayer;
    //状态: 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 缓冲中, 5 暂停时缓冲结束, 6 暂停, 7 停止, 8 播放完成, 9 seek中, 10 seek完成, 11 出错
    private int mState = 0;
    /**
     * Saved by pause so that resuming from a pause taken while buffering returns to state 4
     * instead of 3.
     */
    private int mStateBeforePause = 0;
    private SimplePlayerListenerProxy mListenerProxy;
    private ProgressHandler mHandler;
    /**
     * Read once in onSoundPrepared and then zeroed. createMediaPlayer keeps it across its internal
     * reset.
     */
    private int mStartPosition; //从哪个位置开始播放
    /**
     * Counts consecutive progress ticks that fall inside the near-end window. Any tick outside the
     * window zeroes it.
     */
    private int mLastCount = 0;
    /**
     * left and right hold a volume requested while no player exists. They are applied and cleared
     * on the next prepare or resume.
     */
    private Double left = null;
    private Double right = null;


    /**
     * 上次seek的位置
     */
    private int mLastSeekPosition;
    private boolean mPausedByOutside;
    private Context mContext;
    /**
     * Set by onSeekComplete around its start() call so that start takes the resume branch even
     * when not paused.
     */
    private boolean mResumePlayAfterSeekCompleted;



    private boolean mLooping;
    private boolean mPaused;
    /**
     * Set when pause arrives during preparing (state 1). While it is true, onError changes
     * nothing.
     */
    private boolean mPreparingToPause;

    private SimplePlayerService(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Seeking is refused while idle, preparing, stopped or in error.
     */
    private boolean canSeek() {
        return mState != 1
                && mState != 11
                && mState != 7
                && mState != 0;
    }

    //是否已经超过了播放最后位置
    private boolean checkLastPosition() {
        // Needs more than 10 ticks, i.e. 11 consecutive near-end polls, which is about 11 s at the
        // default 1000 ms interval.
        return mLastCount > 10;
    }

    /**
     * reset() releases any old player and zeroes mStartPosition, so the start position is saved
     * and restored around it. The new player always begins non-looping.
     */
    private IMediaPlayer createMediaPlayer() {
        int startPosition = mStartPosition;
        reset();
        mStartPosition = startPosition;
        // createMediaPlayer is called only from realStart, which sets state 1 and mPreparingUrl
        // right after it.
        IMediaPlayer iMediaPlayer = SimpleMediaPlayerFactory.INS.createPlayer(mContext, SimpleMediaPlayerFactory.PlayerType.MEDIA_TYPE_DEFAULT);
        registerMediaPlayerListener(iMediaPlayer);
        iMediaPlayer.setLooping(false);
        setState(0);
        return iMediaPlayer;
    }

    public static ISimplePlayerService createService(Context context) {
        return new SimplePlayerService(context);
    }

    /**
     * mPreparingUrl records which URL the new player holds, so start can later tell whether it may
     * simply resume. The result of prepareAsync arrives through onSoundPrepared.
     */
    private void realStart() {
        mCurrentPosition = 0;
        mMediaPlayer = createMediaPlayer();
        setState(1);
        mPreparingUrl = mPlayUrl;
        String dataSource = mPlayUrl;

        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(dataSource);
                // On KitKat the inner catch reports a prepareAsync failure but leaves the state at
                // 1. On other versions the failure reaches the outer catch, which sets state 11.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    try {
                        mMediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        mListenerProxy.notifyError(-1, e.getMessage());
                    }
                } else {
                    mMediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setState(11);
                mListenerProxy.notifyError(-1, e.getMessage());
            }
        }
    }

    /**
     * All six player events go to the same proxy object.
     */
    private void registerMediaPlayerListener(IMediaPlayer iMediaPlayer) {
        if (iMediaPlayer != null) {
            iMediaPlayer.setOnBufferingUpdateListener(mListenerProxy);
            iMediaPlayer.setOnPreparedListener(mListenerProxy);
            iMediaPlayer.setOnInfoListener(mListenerProxy);
            iMediaPlayer.setOnCompletionListener(mListenerProxy);
            iMediaPlayer.setOnErrorListener(mListenerProxy);
            iMediaPlayer.setOnSeekCompleteListener(mListenerProxy);
        }
    }

    private void removeProgressUpdateMsg() {
        mHandler.removeMessages(EVENT_PROGRESS_UPDATE);
    }

    /**
     * The position is recorded even when the seek is refused. A refusal while preparing is only
     * logged, because onSoundPrepared reapplies mLastSeekPosition.
     */
    private void seekToInner(int mesc) {
        mLastSeekPosition = mesc;
        //只有在非准备中能seek
        if (canSeek() && mMediaPlayer != null) {
            setState(9);
            mMediaPlayer.seekTo(mesc);
        } else if (mState == 1 && mMediaPlayer != null) {
            Log.i(TAG, "seekToInner: state is preparing");
        } else {
            mListenerProxy.notifyError(-1, "seekToInner error");
        }
    }

    /**
     * Posts a single delayed message and does not repeat on its own. onPlayProgress or the handler
     * must post again to keep polling.
     */
    private void sendProgressUpdateMsg() {
        mHandler.sendEmptyMessageDelayed(EVENT_PROGRESS_UPDATE, PROGRESS_MSG_DELAY);
    }

    private void setState(int state) {
        mState = state;
    }

    @Override
    public void addPlayerStatusListener(ISimplePlayerStatusListener playerStatusListener) {
        if (mListenerProxy != null) {
            mListenerProxy.addPlayerStatusListener(playerStatusListener);
        }
    }

    @Override
    public int getBufferedPercent() {
        return mBufferedPercent;
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public String getDataSource() {
        return mPlayUrl;
    }

    /**
     * Returns the player's duration when it is positive and caches it. Otherwise it returns the
     * cached value, or 0 when there is no player.
     */
    @Override
    public long getDuration() {
        if (mMediaPlayer != null) {
            long duration = mMediaPlayer.getDuration();
            if (duration > 0) {
                return mCurrentPosition = duration;
            }
            return mCurrentPosition;
        }
        return 0;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public int getMediaPlayerState() {
        return mState;
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    /**
     * Reports the system music volume through the XmPlayerService instance, or 1.0 when that
     * service is absent. It does not report the values passed to setVolume.
     */
    @Override
    public float getVolume() {
        if (XmPlayerService.getPlayerSrvice() == null) {
            return 1.0f;
        }
        return AudioUtils.getMusicVolume(XmPlayerService.getPlayerSrvice().getApplicationContext());
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return mState == 1;
    }

    @Override
    public void onBufferProgress(int progress) {
        mBufferedPercent = progress;
    }

    @Override
    public void onBufferingStart(String url) {

    }

    @Override
    public void onBufferingStop() {

    }

    /**
     * Must run before any other call. It creates mListenerProxy and mHandler, and pause, stop,
     * seekToInner and the progress code use both without null checks.
     */
    @Override
    public void onCreateService() {
        if (mListenerProxy == null) {
            mListenerProxy = new SimplePlayerListenerProxy(this);
        }
        addPlayerStatusListener(this);
        mHandler = new ProgressHandler(Looper.getMainLooper());
        mLooping = false;
    }

    @Override
    public boolean onError(int what, String message) {
        // An error that arrives while a pause is pending during preparing leaves all state
        // untouched.
        if (!mPreparingToPause) {
            mLastSeekPosition = 0;
            mPaused = false;
            mPausedByOutside = false;
            removeProgressUpdateMsg();
            setState(11);
            mPreparingToPause = false;
            Log.e(TAG, "onError: i: " + what + " msg: " + message);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // 701 moves to buffering (4) and notifies a buffer start unless paused. 702 moves to 5
        // when paused, notifying a buffer stop, and to 3 otherwise.
        switch (what) {
            case 701:
                if (!isPaused()) {
                    //正在缓冲的时候设置false
                    setState(4);
                    mListenerProxy.notifyBufferStart(getDataSource());
                }
                mPreparingToPause = false;
                break;
            case 702:
                if (isPaused()) {
                    setState(5);
                    //在暂停状态下又收到了缓冲结束回调
                    mListenerProxy.notifyBufferStop(getDataSource());
                } else {
                    setState(3);
                }
                mPreparingToPause = false;
                break;
            default:
                break;
        }
        return true;
    }

    //播放完成回调
    @Override
    public void onPlayComplete(String url) {
        // Completion clears pause flags and stops polling. The player itself is not released here.
        mPaused = false;
        mPreparingToPause = false;
        setState(8);
        removeProgressUpdateMsg();
    }

    //进度回调
    @Override
    public void onPlayProgress(int currPos, int duration) {
        // Removing before sending keeps at most one pending poll. Polling ends once the player
        // stops playing.
        removeProgressUpdateMsg();
        if (isPlaying()) {
            sendProgressUpdateMsg();
        }
    }

    @Override
    public void onPlayStart(String url) {

    }

    @Override
    public void onPlayStop(String url) {
        // Sets only the state and flags. Releasing the player is done by stop.
        setState(7);
        mPreparingToPause = false;
        mPausedByOutside = false;
    }

    @Override
    public void onSeekComplete() {
        //seek再开start
        if (mState == 9) {
            try {
                if (!isPlaying()) {
                    mResumePlayAfterSeekCompleted = true;
                    start();
                    mResumePlayAfterSeekCompleted = false;
                }
                mPreparingToPause = false;
                setState(3);
            } catch (Throwable throwable) {
                setState(11);
            }
        } else if (isPlaying()) {
            setState(3);
        } else if (isPaused()) {
            if (mState == 1) {
                mPreparingToPause = true;
            } else {
                mPreparingToPause = false;
            }
            setState(6);
        } else if (mState != 1) {
            setState(10);
        }
        Log.w(TAG, "onSeekComplete: " + mState);
    }

    @Override
    public void onSoundPrepared(String url) {
        // Preparing continues only if the state is still 1, 3, 4 or 5. A pause during preparing
        // sets 6, so the player is stopped here instead of started.
        mPaused = false;
        //如果不能播放就停止
        if (mState != 1
                && mState != 3
                && mState != 5
                && mState != 4) {
            Log.i(TAG, "onPrepared: onPrepared stop");
            stop();
            return;
        }
        setState(2);

        // The start position wins over an earlier seek and is clamped to the duration. For
        // example, a start of 90000 with a duration of 60000 seeks to 60000. seekToInner sets
        // state 9, but the line that sets state 3 below overrides it, so the later onSeekComplete
        // takes the isPlaying branch.
        if (mStartPosition > 0) {
            long duration = getDuration();
            int startPosition = mStartPosition <= duration ? mStartPosition : (int) duration;
            seekToInner(startPosition);
            mStartPosition = 0;
        } else if (mLastSeekPosition > 0) {
            long duration = getDuration();
            int startPosition = mLastSeekPosition <= duration ? mLastSeekPosition : (int) duration;
            seekToInner(startPosition);
        }
        if (mMediaPlayer != null) {
            if (mListenerProxy != null) {
                mListenerProxy.notifyStart(getDataSource());
            }
            // A volume stored while no player existed is applied before playback begins.
            if (left != null && right != null) {
                setVolume(left.floatValue(), right.floatValue());
                left = null;
                right = null;
            }
            mMediaPlayer.start();
            setState(3);
            sendProgressUpdateMsg();
        }
        if (mState == 6) {
            stop();
        }
    }

    @Override
    public void pause() {
        // The state becomes 6 and listeners are notified even when there is no player to pause.
        Log.i("111", "pause: begin -- url " + mPreparingUrl);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
                mPaused = true;
            } catch (Throwable throwable) {
                Log.e(TAG, "pause: " +  throwable.getMessage());
            }
        }
        // A pause during preparing is only remembered here. onSoundPrepared then sees state 6 and
        // stops.
        if (mState == 1) {
            mPreparingToPause = true;
        } else {
            mPreparingToPause = false;
        }
        mStateBeforePause = mState;
        setState(6);
        mListenerProxy.notifyPause(getDataSource());
        Log.i(TAG, "pause: end -- url " + mPreparingUrl);
    }

    @Override
    public void removePlayerStatusListener(ISimplePlayerStatusListener playerStatusListener) {
        if (mListenerProxy != null) {
            mListenerProxy.removePlayerStatusListener(playerStatusListener);
        }
    }

    @Override
    public void reset() {
        Log.i(TAG, "reset: begin -- url " + getDataSource());
        mStartPosition = 0;
        mCurrentPosition = 0L;
        mPausedByOutside = false;
        setState(0);
        mPreparingToPause = false;
        mPaused = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Log.i(TAG, "reset: end -- url " + getDataSource());
    }

    /**
     * Unlike seekToInner, this checks no other state. While preparing, it only stores the position
     * so onSoundPrepared can apply it.
     */
    @Override
    public void seekTo(int position) {
        if (mState == 1) {
            mLastSeekPosition = position;
            return;
        }
        if (mMediaPlayer != null) {
            // State 9 is set after the call. With no player, nothing happens and no error is
            // reported.
            mMediaPlayer.seekTo(position);
            setState(9);
        }
    }

    @Override
    public void setDataSource(String path) {
        // Passes an empty Bundle, which the two-argument overload ignores.
        setDataSource(path, new Bundle());
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setProgressFrequency(int progressFrequency) {
        // This updates the static delay shared by every instance.
        PROGRESS_MSG_DELAY = progressFrequency;
    }

    @Override
    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setStartPosition(int startPosition) {
        Log.i(TAG, "setStartPosition: " + startPosition);
        mStartPosition = startPosition;
    }

    @Override
    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    @Override
    public void start() {
        Log.i(TAG, "start: begin url " + getDataSource());
        mPausedByOutside = false;
        mPreparingToPause = false;
        if (!TextUtils.isEmpty(mPlayUrl)) {
            if (isPreparing() && mMediaPlayer != null && TextUtils.equals(mPlayUrl, mPreparingUrl)) {
                Log.w(TAG, "start: play the same url " + mPreparingUrl);
            } else if (isPaused() || mResumePlayAfterSeekCompleted) {
                if (!TextUtils.isEmpty(mPlayUrl) && mMediaPlayer != null && TextUtils.equals(mPlayUrl, mPreparingUrl)) {
                    Log.w(TAG, "start: resume play after seek complete");
                    mListenerProxy.notifyStart(mPlayUrl);
                    if (left != null && right != null) {
                        setVolume(left.floatValue(), right.floatValue());
                        left = null;
                        right = null;
                    }
                    mMediaPlayer.start();
                    // Returns to buffering if the pause interrupted buffering. mStateBeforePause
                    // is cleared only on this path.
                    if (mStateBeforePause == 4) {
                        setState(4);
                        mStateBeforePause = 0;
                    } else {
                        setState(3);
                    }
                    sendProgressUpdateMsg();
                    mPaused = false;
                } else {
                    mLastSeekPosition = -1;
                    realStart();
                }
            } else {
                mLastSeekPosition = -1;
                realStart();
            }
        }
        Log.i(TAG, "start: end url " + getDataSource());
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop: stop start");
        mCurrentPosition = 0;
        mLastSeekPosition = 0;
        mPausedByOutside = false;
        mPaused = false;
        removeProgressUpdateMsg();
        reset();
        setState(7);
        mListenerProxy.notifyStop(getDataSource());
        Log.i(TAG, "stop: stop end");
    }

    /**
     * Only records the URL, which takes effect on the next start. extra is ignored.
     */
    @Override
    public void setDataSource(String playUrl, Bundle extra) {
        mPlayUrl = playUrl;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        Log.i(TAG, "setVolume: l " + leftVolume + " r " + rightVolume);
        // With no player, the pair is stored in left and right for the next prepare or resume.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume,rightVolume);
        }else {
            left = (double) leftVolume;
            right = (double) rightVolume;
        }
    }

    /**
     * 处理进度事件的Handler
     */
    public class ProgressHandler extends Handler {
        public ProgressHandler(Looper mainLooper) {
            super(mainLooper);
        }

        //是否快要到结束的位置了
        private boolean checkLastCount(int total, int current) {
            // For example, with total 60000, current 59500 and a 1000 ms delay, the gap is 500,
            // which is below 1000, so the tick counts as near the end. A zero or negative total
            // never counts.
            return total > 0 && Math.abs(total - current) < PROGRESS_MSG_DELAY;
        }

        private void handleProgressUpdate() {
            // In state 3 this method does not post again itself. Polling continues only because
            // notifyProgress leads to onPlayProgress, which re-arms it. In any other state it
            // posts again directly, so polling continues through pauses and buffering.
            if (getMediaPlayer() != null && getMediaPlayerState() == 3) {
                int total = (int) getDuration();
                int current = (int) getCurrentPosition();
                // Looping playback never counts toward forced completion.
                if (!mLooping && checkLastCount(total, current)) {
                    Log.d(TAG, "handleProgressUpdate: checkLastCount ==> mLastCount = mLastCount + 1;");
                    mLastCount++;
                } else {
                    mLastCount = 0;
                }
                // After 11 consecutive near-end ticks, completion is fired through the proxy even
                // if the player never reported it. The player is reset first only if the state is
                // still 3.
                if (checkLastPosition()) {
                    if (getMediaPlayerState() == 3) {
                        reset();
                    }
                    mListenerProxy.onCompletion(getMediaPlayer());
                    mLastCount = 0;
                    return;
                }
                mListenerProxy.notifyProgress(current, total);
            } else {
                sendProgressUpdateMsg();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PROGRESS_UPDATE:
                    handleProgressUpdate();
                    break;
                default:
                    break;
            }
        }
    }
}
