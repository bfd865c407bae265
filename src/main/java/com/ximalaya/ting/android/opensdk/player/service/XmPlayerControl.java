/*
 * Runs one media player per loaded sound and keeps its own state code, which decides what each
 * call may do. init releases any previous player, builds a new one, sets its source and prepares
 * it asynchronously. The prepared callback applies a pending start position and calls play if a
 * start was requested. play, pause, stop and seekTo all branch on mState, and play restarts the
 * self-reposting progress task. Callbacks from a player that has since been replaced are dropped
 * by comparing it with mPlayer.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.IMediaPlayer;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.SimplePlayer;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Drives one media player (SimplePlayer over the platform MediaPlayer) for the sound the play list
 * chose: prepare, start, pause, seek, tempo, and the state codes the app reads. Events go to the
 * {@link PlayerEvents} the service gives; progress is reported every 500 ms while playing.
 */
public class XmPlayerControl {
    private static final String TAG = "XmPlayerControl";

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_END = 8;
    public static final int STATE_PREPARING = 9;

    private static final int PROGRESS_INTERVAL_MS = 500;

    /** What the player tells its owner. */
    public interface PlayerEvents {
        void onPrepared();

        void onStart();

        void onPause();

        void onStop();

        void onComplete();

        void onBufferingStart();

        void onBufferingStop();

        void onBufferProgress(int percent);

        void onProgress(int currPos, int duration);

        void onError(int what, int extra);
    }

    /**
     * Bound to the main looper, so the progress task runs on the main thread whichever thread
     * calls play.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerEvents mEvents;
    private IMediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private PlayableModel mModel;
    private String mUrl;
    /**
     * Position in ms to apply once prepared, and what getCurrentPos reports before that; stop
     * saves the current position here so a later play reloads from it.
     */
    private int mStartPosition;
    /**
     * Read by the prepared callback; play sets it while preparing and pause clears it, so the
     * later of the two calls wins.
     */
    private boolean mPlayWhenPrepared;
    private float mTempo = 1f;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while started; pause, stop, completion, error and
            // release also remove it.
            if (mState == STATE_STARTED) {
                mEvents.onProgress(getCurrentPos(), getDuration());
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public XmPlayerControl(PlayerEvents events) {
        mEvents = events;
    }

    private IMediaPlayer newPlayer() {
        IMediaPlayer player = new SimplePlayer();
        player.setOnPreparedListener(p -> {
            // Each init builds a fresh player, so late callbacks from a released one fail this
            // identity check.
            if (p != mPlayer) return;
            // Must come before the getDuration call below, which returns 0 in every state before
            // prepared.
            mState = STATE_PREPARED;
            mEvents.onBufferingStop();
            mEvents.onPrepared();
            // Seeks only when the saved position lies inside the sound: 30000 with a duration of
            // 20000 is skipped, and playback starts from 0.
            if (mStartPosition > 0 && mStartPosition < getDuration()) {
                mPlayer.seekTo(mStartPosition);
            }
            if (mPlayWhenPrepared) {
                play();
            }
        });
        player.setOnCompletionListener(p -> {
            // A completion after an error is ignored, so onComplete and the service's move to the
            // next sound do not follow onError for the same player.
            if (p != mPlayer || mState == STATE_ERROR) return;
            mHandler.removeCallbacks(mProgressTask);
            mState = STATE_COMPLETED;
            mEvents.onComplete();
        });
        player.setOnErrorListener((p, what, extra) -> {
            if (p != mPlayer) return true;
            Logger.e(TAG, "media error what=" + what + " extra=" + extra + " url=" + mUrl);
            mHandler.removeCallbacks(mProgressTask);
            mState = STATE_ERROR;
            mEvents.onError(what, extra);
            return true;
        });
        player.setOnBufferingUpdateListener((p, percent) -> {
            if (p == mPlayer) mEvents.onBufferProgress(percent);
        });
        player.setOnInfoListener((p, what, extra) -> {
            if (p != mPlayer) return false;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mEvents.onBufferingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mEvents.onBufferingStop();
            }
            return false;
        });
        return player;
    }

    /**
     * Loads a sound and prepares it asynchronously; plays once prepared when playNow is set, from
     * startPosition ms when it is inside the sound.
     */
    public void init(PlayableModel model, String url, int startPosition, boolean playNow) {
        // Releasing first cancels the progress task and makes the old player's callbacks stop
        // matching mPlayer.
        releasePlayer();
        mModel = model;
        mUrl = url;
        mStartPosition = Math.max(0, startPosition);
        mPlayWhenPrepared = playNow;
        mPlayer = newPlayer();
        try {
            mPlayer.setDataSource(url);
            mState = STATE_INITIALIZED;
            mPlayer.prepareAsync();
            // STATE_INITIALIZED lasts only between these calls; if prepareAsync throws, the catch
            // below replaces it with STATE_ERROR.
            mState = STATE_PREPARING;
            mEvents.onBufferingStart();
        } catch (Exception e) {
            Logger.e(TAG, "prepare failed for " + url, e);
            mState = STATE_ERROR;
            // Any failure to set the source or start preparing is reported as ERROR_NO_PLAY_URL
            // with extra -1, whatever the real cause.
            mEvents.onError(XmPlayerException.ERROR_NO_PLAY_URL, -1);
        }
    }

    /** Starts or resumes; before the sound is prepared it only asks to play once ready. */
    public boolean play() {
        if (mPlayer == null) return false;
        switch (mState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                if (mState == STATE_COMPLETED) {
                    // A completed sound is rewound, so play starts it again from the beginning.
                    mPlayer.seekTo(0);
                }
                mPlayer.start();
                // Tempo is applied after every start, so a tempo set while paused or preparing
                // takes effect here.
                applyTempo();
                mState = STATE_STARTED;
                mEvents.onStart();
                // Removing before posting keeps repeated play calls from running two progress
                // chains.
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
                return true;
            case STATE_INITIALIZED:
            case STATE_PREPARING:
                mPlayWhenPrepared = true;
                return true;
            case STATE_STOPPED:
            case STATE_ERROR:
                if (mUrl != null) {
                    // Reloads from mStartPosition, which stop recorded; errors do not update it,
                    // so after an error it holds the last init or seek position.
                    int pos = mStartPosition;
                    init(mModel, mUrl, pos, true);
                    return true;
                }
                return false;
            case STATE_STARTED:
                return true;
            default:
                // Covers STATE_IDLE and STATE_END.
                return false;
        }
    }

    public boolean pause() {
        if (mPlayer == null) return false;
        if (mState == STATE_STARTED) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mProgressTask);
            mEvents.onPause();
            return true;
        }
        // While preparing, pause cancels the pending start but returns false, because nothing was
        // playing.
        if (mState == STATE_PREPARING || mState == STATE_INITIALIZED) {
            mPlayWhenPrepared = false;
        }
        return false;
    }

    public boolean stop() {
        if (mPlayer == null) return false;
        if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED || mState == STATE_PREPARING) {
            // Saved before stopping so play can reload from it; in STATE_PREPARING this reads
            // mStartPosition back unchanged.
            mStartPosition = getCurrentPos();
            try {
                mPlayer.stop();
            } catch (Exception e) {
                // A failing stop is only logged; the control still moves to STATE_STOPPED.
                Logger.e(TAG, "stop", e);
            }
            mHandler.removeCallbacks(mProgressTask);
            mState = STATE_STOPPED;
            mEvents.onStop();
            return true;
        }
        return false;
    }

    public boolean seekTo(int ms) {
        if (mPlayer == null) return false;
        switch (mState) {
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                mPlayer.seekTo(Math.max(0, ms));
                // A completed sound moves to paused, so the next play resumes from the new
                // position instead of rewinding to 0.
                if (mState == STATE_COMPLETED) mState = STATE_PAUSED;
                // Reports the requested position at once, before the player has finished seeking.
                mEvents.onProgress(Math.max(0, ms), getDuration());
                return true;
            default:
                // Before preparing, and in the stopped and error states, the position is only
                // stored: the prepared callback or the next play's reload uses it.
                mStartPosition = Math.max(0, ms);
                return false;
        }
    }

    public int getCurrentPos() {
        if (mPlayer == null) return 0;
        switch (mState) {
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                try {
                    return (int) mPlayer.getCurrentPosition();
                } catch (Exception e) {
                    return 0;
                }
            default:
                // Before preparing or after stopping, this reports the position playback will
                // start from.
                return mStartPosition;
        }
    }

    public int getDuration() {
        if (mPlayer == null) return 0;
        switch (mState) {
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                try {
                    return (int) mPlayer.getDuration();
                } catch (Exception e) {
                    return 0;
                }
            default:
                return 0;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    public int getPlayerState() {
        return mState;
    }

    public PlayableModel getRealPlayableModelInPlayer() {
        return mModel;
    }

    public String getCurPlayUrl() {
        return mUrl;
    }

    public float getTempo() {
        return mTempo;
    }

    public void setTempo(float tempo) {
        // Zero or negative tempos are ignored; a positive one is stored and, when not playing,
        // applied at the next play.
        if (tempo <= 0) return;
        mTempo = tempo;
        if (mState == STATE_STARTED) {
            applyTempo();
        }
    }

    private void applyTempo() {
        try {
            mPlayer.setSpeed(mTempo);
        } catch (Exception e) {
            Logger.e(TAG, "setSpeed " + mTempo, e);
        }
    }

    /** Drops the sound and the media player; the control can load a new sound afterwards. */
    public void resetMediaPlayer() {
        releasePlayer();
        mModel = null;
        mUrl = null;
        mStartPosition = 0;
        mState = STATE_IDLE;
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            IMediaPlayer old = mPlayer;
            // mPlayer is cleared before release so any callback the old player fires during
            // release fails the identity check.
            mPlayer = null;
            try {
                old.release();
            } catch (Exception e) {
                Logger.e(TAG, "release", e);
            }
        }
        mState = STATE_IDLE;
    }

    public void release() {
        resetMediaPlayer();
        // Marks the control as released; with mPlayer null, play and the other controls return
        // false, though init can still load a sound.
        mState = STATE_END;
    }
}
