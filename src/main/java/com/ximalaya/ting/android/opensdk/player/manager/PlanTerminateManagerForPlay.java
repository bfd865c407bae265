/*
 * Runs the player's scheduled stop, which ends playback either after a number of tracks or after a
 * span of minutes, and reports progress to one IXmPlanTerminateListener. startTimerForPlay and
 * startCustomTimerForPlay first cancel any earlier plan. A track-count plan then goes through
 * setSeriesTimeout and a handle method, which fill mSeriesTime with the durations of the upcoming
 * tracks. A minute plan goes through setTimeout, which starts a one-second repeating task that
 * counts down to mDstTime. The singleton registers itself for player status callbacks, so
 * onSoundSwitch, onPlayProgress and onSoundPlayComplete keep the remaining count and time up to
 * date between those calls. mType, mLeftSeries, mSeriesTime and mLeftTime are written both by
 * those callbacks and by the timer thread that initService creates.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that holds one plan at a time; mType says which plan is active and drives most of the
 * branches below.
 */
public class PlanTerminateManagerForPlay implements IXmPlayerStatusListener {
    private static final String TAG = "PlanTerminateManager";

    /**
     * Track-count plan types: startTimerForPlay maps TIMER_CURRENT to 1 track and TIMER_NEXT to 2.
     * TIMER_STOP marks a plan that expired, finished its tracks or was cancelled by the user.
     */
    public static final int TIMER_NEXT = 2;
    public static final int TIMER_CURRENT = 1;
    public static final int TIMER_STOP = 0;

    /**
     * Negative types are special states, and isTimingForPlay counts both TIMER_CUSTOM and
     * TIMER_CONTINUE_PLAYING as active plans; only TIMER_NONE means no plan.
     */
    public static final int TIMER_NONE = -1;
    public static final int TIMER_CONTINUE_PLAYING = -3; // 定时到达后继续播放
    public static final int TIMER_CUSTOM = -2; // 自定义定时

    /**
     * Minute types equal their own length in minutes and all lie above TIMER_NEXT_10, so the test
     * mType > TIMER_NEXT_10 is how the code picks out fixed-minute plans.
     */
    public static final int TIMER_10_MIN = 10;
    public static final int TIMER_15_MIN = 15;
    public static final int TIMER_20_MIN = 20;

    public static final int TIMER_30_MIN = 30;
    public static final int TIMER_45_MIN = 45;
    public static final int TIMER_60_MIN = 60;
    public static final int TIMER_90_MIN = 90;

    /**
     * These values are not the track counts. startTimerForPlay sends TIMER_NEXT_2 (3) to 3 tracks,
     * TIMER_NEXT_3 (4) to 4, TIMER_NEXT_4 (6) to 5 and TIMER_NEXT_10 (8) to 10. All series types
     * fall in 1..8, the range that isSeriesType tests.
     */
    public static final int TIMER_NEXT_3 = 4;
    public static final int TIMER_NEXT_2 = 3;
    public static final int TIMER_NEXT_4 = 6;
    public static final int TIMER_NEXT_10 = 8;

    /**
     * MODE_SLEEPY changes what happens when a time plan runs out, and it lets a minute plan stop
     * at the end of the current track; setModeForPlay sets it.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SLEEPY = 1;


    /**
     * Receives every callback below; only one listener is kept, and a later set replaces it.
     */
    private IXmPlanTerminateListener mPlanTerminateListener;
    /**
     * Single-thread executor for the time-plan countdown, created lazily by initService and torn
     * down by releaseForPlay.
     */
    private ScheduledThreadPoolExecutor mService;
    /**
     * Durations in milliseconds of the tracks queued after the current one, with slot 0 being the
     * next track. A plan of n tracks uses slots 0..n-2, and the rest of the current track is added
     * separately.
     */
    private final long[] mSeriesTime = new long[9];
    /**
     * Tracks left in a series plan, counting the one playing now; 0 means no series plan is
     * running.
     */
    private int mLeftSeries;
    /**
     * Milliseconds left until the plan ends, as last computed by the countdown task or by
     * generateSeriesTime.
     */
    private long mLeftTime;
    /**
     * Wall-clock time in milliseconds at which a time plan expires.
     */
    private long mDstTime;
    private int mType;
    /**
     * Handle to the repeating countdown task; it is cancelled and set to null whenever a plan ends
     * or is replaced.
     */
    private ScheduledFuture<?> mTask;
    private int mLeftMin;
    /**
     * When true, a minute plan that would end in the middle of a track is turned into
     * stop-after-this-track, the same as in sleepy mode.
     */
    private boolean mPlayCompleteWithTimeMode;
    private int mMode = MODE_NORMAL;
    /**
     * Set one second after setPauseOnCompleteForSleepyModeIfNeeded decides to finish the current
     * track. When the countdown reaches zero, this flag makes the plan switch to
     * TIMER_CONTINUE_PLAYING instead of pausing.
     */
    private boolean mShouldContinuePlayAfterTimeout;
    /**
     * Type of the most recent plan started. Unlike mType it survives cancelPlan, and it feeds
     * getLastPlanTerminateTypeForPlay and getContinueStrForPlay.
     */
    private int mLastType = -1;
    /**
     * Length in whole minutes of the last custom plan; it stays -1 until a custom plan is started.
     */
    private int mCustomTime = -1;
    //定时关闭的起播次数
    private int mPlayTimes = 0;
    //定时关闭停止的时间戳
    private long mPlanStopTimeStamp;

    /**
     * Lazy holder: sManager is built on first access to Holder, and the JVM runs that class
     * initialization once under its initialization lock.
     */
    public static class Holder {
        public static PlanTerminateManagerForPlay sManager = new PlanTerminateManagerForPlay();

        private Holder() {
        }
    }

    public static PlanTerminateManagerForPlay getInstance() {
        return Holder.sManager;
    }

    /**
     * Starts with no plan and hooks the instance into the player's status callbacks; this is the
     * only place that registration happens.
     */
    private PlanTerminateManagerForPlay() {
        mType = TIMER_NONE;
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
    }

    /**
     * Fills mSeriesTime[0] for a two-track plan with the duration of the track that plays next.
     * Single loop repeats the current track, and list loop wraps to index 0 after the last track.
     * In plain list order the last track has no successor, so the plan shrinks to TIMER_CURRENT.
     * Any other play mode leaves the array untouched.
     */
    private void handleDouble() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) return;

        XmPlayListControl.PlayMode mode = playerSrvice.getPlayMode();
        int duration = playerSrvice.getDuration();
        int currIndex = playerSrvice.getCurrIndex();
        int size = playerSrvice.getPlayListSize();

        switch (mode) {
            case PLAY_MODEL_SINGLE_LOOP:
                Track track = playerSrvice.getTrack(currIndex);
                if (track != null) {
                    mSeriesTime[0] = track.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                // Example: with size 5 and currIndex 4, the index is 0, the wrap-around track.
                Track track1 = playerSrvice.getTrack((currIndex + 1) >= size ? 0 : (currIndex + 1));
                if (track1 != null) {
                    mSeriesTime[0] = track1.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST:
                if (currIndex == size - 1) {
                    mLeftSeries = TIMER_CURRENT;
                } else {
                    Track track2 = playerSrvice.getTrack((currIndex + 1));
                    if (track2 != null) {
                        mSeriesTime[0] = track2.getDuration() * 1000l;
                    }
                }
                break;
        }
    }

    /**
     * Four-slot version for a five-track plan. In plain list order the count is cut to the tracks
     * that remain. Size 0 sets 0, and size 1 or the last index sets 1. currIndex at size-3 leaves
     * 3 tracks (TIMER_NEXT_2) and fills two slots.
     */
    private void handleFive() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) return;

        XmPlayListControl.PlayMode mode = playerSrvice.getPlayMode();
        int duration = playerSrvice.getDuration();
        int currIndex = playerSrvice.getCurrIndex();
        int size = playerSrvice.getPlayListSize();

        switch (mode) {
            case PLAY_MODEL_SINGLE_LOOP:
                Track track = playerSrvice.getTrack(currIndex);
                if (track != null) {
                    mSeriesTime[0] = track.getDuration() * 1000l;
                    mSeriesTime[1] = track.getDuration() * 1000l;
                    mSeriesTime[2] = track.getDuration() * 1000l;
                    mSeriesTime[3] = track.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                // Guards the modulo below, which would throw ArithmeticException with size 0.
                if (size == 0) return;
                Track single = playerSrvice.getTrack((currIndex + 1) % size);
                if (single != null) {
                    mSeriesTime[0] = single.getDuration() * 1000l;
                }
                Track single11 = playerSrvice.getTrack((currIndex + 2) % size);
                if (single11 != null) {
                    mSeriesTime[1] = single11.getDuration() * 1000l;
                }
                Track single2 = playerSrvice.getTrack((currIndex + 3) % size);
                if (single2 != null) {
                    mSeriesTime[2] = single2.getDuration() * 1000l;
                }
                Track single3 = playerSrvice.getTrack((currIndex + 4) % size);
                if (single3 != null) {
                    mSeriesTime[3] = single3.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST:

                if (size == 0) {
                    mLeftSeries = 0;
                    return;
                } else if (size == 1) {
                    mLeftSeries = TIMER_CURRENT;
                    return;
                } else if (currIndex == size - 1) {
                    mLeftSeries = TIMER_CURRENT;
                } else if (currIndex == size - 2) {
                    mLeftSeries = TIMER_NEXT;
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                } else if (currIndex == size - 3) {
                    mLeftSeries = TIMER_NEXT_2;
                    Track track11 = playerSrvice.getTrack(currIndex + 1);
                    if (track11 != null) {
                        mSeriesTime[0] = track11.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                } else if (currIndex == size - 4) {
                    // Four tracks remain here, the current one plus three following, so three
                    // slots are filled; the literal 4 is used as a count.
                    mLeftSeries = 4;
                    Track track12 = playerSrvice.getTrack(currIndex + 1);
                    if (track12 != null) {
                        mSeriesTime[0] = track12.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                    Track track3 = playerSrvice.getTrack(currIndex + 3);
                    if (track3 != null) {
                        mSeriesTime[2] = track3.getDuration() * 1000l;
                    }
                } else {
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                    Track track3 = playerSrvice.getTrack(currIndex + 3);
                    if (track3 != null) {
                        mSeriesTime[2] = track3.getDuration() * 1000l;
                    }
                    Track track4 = playerSrvice.getTrack(currIndex + 4);
                    if (track4 != null) {
                        mSeriesTime[3] = track4.getDuration() * 1000l;
                    }

                }
                break;
        }
    }

    /**
     * Three-slot version for a four-track plan. It trims the count in plain list order the same
     * way handleFive does, one step shorter.
     */
    private void handleForth() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) return;

        XmPlayListControl.PlayMode mode = playerSrvice.getPlayMode();
        int duration = playerSrvice.getDuration();
        int currIndex = playerSrvice.getCurrIndex();
        int size = playerSrvice.getPlayListSize();

        switch (mode) {
            case PLAY_MODEL_SINGLE_LOOP:
                Track track = playerSrvice.getTrack(currIndex);
                if (track != null) {
                    mSeriesTime[0] = track.getDuration() * 1000l;
                    mSeriesTime[1] = track.getDuration() * 1000l;
                    mSeriesTime[2] = track.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (size == 0) return;

                Track single = playerSrvice.getTrack((currIndex + 1) % size);
                if (single != null) {
                    mSeriesTime[0] = single.getDuration() * 1000l;
                }
                Track single11 = playerSrvice.getTrack((currIndex + 2) % size);
                if (single11 != null) {
                    mSeriesTime[1] = single11.getDuration() * 1000l;
                }
                Track single2 = playerSrvice.getTrack((currIndex + 3) % size);
                if (single2 != null) {
                    mSeriesTime[2] = single2.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST:

                if (size == 0) {
                    mLeftSeries = 0;
                    return;
                } else if (size == 1) {
                    mLeftSeries = TIMER_CURRENT;
                    return;
                } else if (currIndex == size - 1) {
                    mLeftSeries = TIMER_CURRENT;
                } else if (currIndex == size - 2) {
                    mLeftSeries = TIMER_NEXT;
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                } else if (currIndex == size - 3) {
                    mLeftSeries = TIMER_NEXT_2;
                    Track track11 = playerSrvice.getTrack(currIndex + 1);
                    if (track11 != null) {
                        mSeriesTime[0] = track11.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                } else {
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                    Track track3 = playerSrvice.getTrack(currIndex + 3);
                    if (track3 != null) {
                        mSeriesTime[2] = track3.getDuration() * 1000l;
                    }
                }
                break;
        }
    }

    /**
     * Adds the rest of the current track to the durations of the mLeftSeries-1 tracks after it.
     * Example: mLeftSeries 3, duration 200000 and progress 50000, with slots 0 and 1 holding
     * 180000 and 240000, give 150000+180000+240000 = 570000. A count of 1 or 0, or anything
     * outside 1..10, returns only the current track's remainder.
     */
    private int generateSeriesTime(int progress, int duration) {
        int left = duration - progress;
        if (mLeftSeries == 10) {
            return (int) (left + mSeriesTime[8] + mSeriesTime[7] + mSeriesTime[6]+ mSeriesTime[5]
                    + mSeriesTime[4]+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        }else if (mLeftSeries == 9) {
            return (int) (left + mSeriesTime[7] + mSeriesTime[6]+ mSeriesTime[5]
                    + mSeriesTime[4]+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        }else if (mLeftSeries == 8) {
            return (int) (left + mSeriesTime[6]+ mSeriesTime[5]
                    + mSeriesTime[4]+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 7) {
            return (int) (left+ mSeriesTime[5]
                    + mSeriesTime[4]+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 6) {
            return (int) (left+ mSeriesTime[4]+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 5) {
            return (int) (left+ mSeriesTime[3]+ mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 4) {
            return (int) (left + mSeriesTime[2] + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 3) {
            return (int) (left + mSeriesTime[1] + mSeriesTime[0]);
        } else if (mLeftSeries == 2) {
            return (int) (left + mSeriesTime[0]);
        } else {
            return left;
        }
    }

    /**
     * 使用前准备
     */
    private void initService() {
        // Recreated after releaseForPlay has shut it down, so a new time plan can still be
        // scheduled.
        if (mService == null || mService.isShutdown()) {
            mService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "PlayFragmentManageTimerThread");
                }
            });
        }
    }

    /**
     * Clears the remaining time before telling the listener. A RemoteException from the listener
     * is printed and swallowed, so cancellation still completes.
     */
    private void notifyOnCancel() {
        mLeftMin = 0;
        mLeftTime = 0;
        Logger.i(TAG, "定时关闭取消");
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onCancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A count of 0 is dropped without any callback. A count of 1 first sends pausePlayInMillis(-1)
     * to the player service, which the log ties to stopping after the current track. The listener
     * then gets the count together with the current mType.
     */
    private void notifyOnLeftSeriesChanged(int left) {
        Logger.i(TAG, "剩余集数变化：" + left);
        if (left == 0) {
            return;
        } else if (left == TIMER_CURRENT) {
            if (XmPlayerService.getPlayerSrvice() != null) {
                XmPlayerService.getPlayerSrvice().pausePlayInMillis(-1);
                Logger.i(TAG, "本集播完后关闭");
            }
        }
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onLeftSeriesChanged(left, mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyOnLeftTimeChanged(int leftMin) {
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onLeftTimeChanged(leftMin, mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used both for real expiry and when startTimerForPlay gets TIMER_NONE, TIMER_STOP or a value
     * with no case. It also stamps mPlanStopTimeStamp with the current time.
     */
    private void notifyOnTimeout() {
        mLeftMin = 0;
        mLeftTime = 0;
        Logger.i(TAG, "定时关闭触发");
        if (mPlanTerminateListener != null) {
            try {
                mPlanTerminateListener.onTimeout(mType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mPlanStopTimeStamp = System.currentTimeMillis();
    }

    /**
     * Applies only to minute and custom plans, in sleepy mode or with mPlayCompleteWithTimeMode,
     * and decides whether the plan would end inside the current track. If timeLeft is below the
     * track length in milliseconds minus the play position, it posts a task that runs one second
     * later. That task calls pausePlayInMillis(-1) and sets mShouldContinuePlayAfterTimeout, and
     * the method returns true. Example: a 600 s track at position 100000 has 500000 ms left, so a
     * timeLeft of 300000 means the track is played out.
     */
    private boolean setPauseOnCompleteForSleepyModeIfNeeded(PlayableModel currentModel, long timeLeft) {
        // Every call clears the flag first, so each track switch starts undecided until the
        // delayed task sets the flag again.
        mShouldContinuePlayAfterTimeout = false;
        boolean setDown = false;
        if (mMode == MODE_SLEEPY && currentModel instanceof Track
                && XmPlayerService.getPlayerSrvice() != null && (mType > TIMER_NEXT_10 || mType == TIMER_CUSTOM)) {
            Track track = (Track) currentModel;
            if (timeLeft < (long) track.getDuration() * 1000l - XmPlayerService.getPlayerSrvice().getPlayCurrPosition()) {
                XmPlayerService.getPlayerSrvice().getTimeHander().postDelayed(() -> {
                    Logger.i(TAG, "哄睡模式：剩余时长不足本集时长，设置为本集后停止播放");
                    XmPlayerService.getPlayerSrvice().pausePlayInMillis(-1);
                    mShouldContinuePlayAfterTimeout = true;
                },1000);
                setDown = true;
            }
        } else if (mPlayCompleteWithTimeMode && (mType > TIMER_NEXT_10 || mType == TIMER_CUSTOM) && currentModel instanceof Track
                && XmPlayerService.getPlayerSrvice() != null) {
            Track track = (Track) currentModel;
            if (timeLeft < (long) track.getDuration() * 1000l - XmPlayerService.getPlayerSrvice().getPlayCurrPosition()) {
                XmPlayerService.getPlayerSrvice().getTimeHander().postDelayed(() -> {
                    Logger.i(TAG, "mPlayCompleteWithTimeMode：剩余时长不足本集时长，设置为本集后停止播放");
                    XmPlayerService.getPlayerSrvice().pausePlayInMillis(-1);
                    mShouldContinuePlayAfterTimeout = true;
                },1000);
                setDown = true;
            }
        }
        return setDown;
    }

    /**
     * Stores series as the new count, lets the matching handle method fill mSeriesTime and
     * possibly shrink the count, then reports the time and the count. In random play only a
     * one-track plan is accepted; any other count returns before mLeftSeries is touched. Counts
     * with no case (0 or 6..9) return right after being stored, without any recompute or
     * notification.
     */
    private void setSeriesTimeout(int series) {
        if (XmPlayerService.getPlayerSrvice() == null) return;

        if (XmPlayerService.getPlayerSrvice().getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM && series != TIMER_CURRENT) {
            return;
        }
        mLeftSeries = series;
        // series 为剩余集数
        switch (series) {
            case 1:
                break;
            case 2:
                handleDouble();
                break;
            case 3:
                handleTriple();
                break;
            case 4:
                handleForth();
                break;
            case 5:
                handleFive();
                break;
            case 10:
                handleTen();
                break;
            default:
                return;
        }
        // A handle method sets 0 only for an empty play list, and that ends the plan at once.
        if (mLeftSeries == 0) {
            setType(TIMER_STOP);
        }
        Logger.i(TAG, "设置集数定时关闭：" + mLeftSeries);

        // Remaining time is reported only when the current model is a Track; for any other model
        // the count is still announced below.
        if (XmPlayerService.getPlayerSrvice().getCurrPlayModel() instanceof Track) {
            mLeftTime = generateSeriesTime(XmPlayerService.getPlayerSrvice().getPlayCurrPosition(),
                    XmPlayerService.getPlayerSrvice().getDuration());
            notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
        }

        mPlanStopTimeStamp = 0;
        notifyOnLeftSeriesChanged(mLeftSeries);
    }

    /**
     * Nine-slot version for a ten-track plan. In plain list order the count becomes the smaller of
     * the current count and the tracks left from currIndex. Example: size 6 and currIndex 2 give
     * min(10, 4) = 4, and the loop fills slots 0..2 with tracks 3, 4 and 5.
     */
    private void handleTen() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) return;

        XmPlayListControl.PlayMode mode = playerSrvice.getPlayMode();
        int duration = playerSrvice.getDuration();
        int currIndex = playerSrvice.getCurrIndex();
        int size = playerSrvice.getPlayListSize();

        switch (mode) {
            case PLAY_MODEL_SINGLE_LOOP:
                Track track = playerSrvice.getTrack(currIndex);
                if (track != null) {
                    mSeriesTime[0] = track.getDuration() * 1000l;
                    mSeriesTime[1] = track.getDuration() * 1000l;
                    mSeriesTime[2] = track.getDuration() * 1000l;
                    mSeriesTime[3] = track.getDuration()  * 1000l;
                    mSeriesTime[4] = track.getDuration()  * 1000l;
                    mSeriesTime[5] = track.getDuration() * 1000l;
                    mSeriesTime[6] = track.getDuration()  * 1000l;
                    mSeriesTime[7] = track.getDuration()  * 1000l;
                    mSeriesTime[8] = track.getDuration()  * 1000l;
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (size == 0) return;
                Track single = playerSrvice.getTrack((currIndex + 1) % size);
                if (single != null) {
                    mSeriesTime[0] = single.getDuration() * 1000l;
                }
                Track single11 = playerSrvice.getTrack((currIndex + 2) % size);
                if (single11 != null) {
                    mSeriesTime[1] = single11.getDuration() * 1000l;
                }
                Track single2 = playerSrvice.getTrack((currIndex + 3) % size);
                if (single2 != null) {
                    mSeriesTime[2] = single2.getDuration() * 1000l;
                }
                Track single3 = playerSrvice.getTrack((currIndex + 4) % size);
                if (single3 != null) {
                    mSeriesTime[3] = single3.getDuration() * 1000l;
                }
                Track fh = playerSrvice.getTrack((currIndex + 5) % size);
                if (fh != null) {
                    mSeriesTime[4] = fh.getDuration() * 1000l;
                }
                Track fv = playerSrvice.getTrack((currIndex + 6) % size);
                if (fv != null) {
                    mSeriesTime[5] = fv.getDuration() * 1000l;
                }
                Track fs = playerSrvice.getTrack((currIndex + 7) % size);
                if (fs != null) {
                    mSeriesTime[6] = fs.getDuration() * 1000l;
                }
                Track fe = playerSrvice.getTrack((currIndex+8) % size);
                if (fe != null) {
                    mSeriesTime[7] = fe.getDuration() * 1000l;
                }
                Track fn = playerSrvice.getTrack((currIndex +9) % size);
                if (fn != null) {
                    mSeriesTime[8] = fn.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST:
                if (size == 0) {
                    mLeftSeries = 0;
                    return;
                }
                // A single-track list forces the count to 1 whatever currIndex is.
                mLeftSeries = Math.min(mLeftSeries, size == 1 ? TIMER_CURRENT : size - currIndex);
                for (int i = 1; i < mLeftSeries; i++) {
                    Track t = playerSrvice.getTrack(currIndex + i);
                    if (t != null) {
                        mSeriesTime[i - 1] = t.getDuration() * 1000l;
                    }
                }
                break;
        }
    }

    /**
     * Two-slot version for a three-track plan. In plain list order the last index gives 1 track
     * and the second-to-last index gives 2.
     */
    private void handleTriple() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice == null) return;

        XmPlayListControl.PlayMode mode = playerSrvice.getPlayMode();
        int duration = playerSrvice.getDuration();
        int currIndex = playerSrvice.getCurrIndex();
        int size = playerSrvice.getPlayListSize();

        switch (mode) {
            case PLAY_MODEL_SINGLE_LOOP:
                Track track = playerSrvice.getTrack(currIndex);
                if (track != null) {
                    mSeriesTime[0] = track.getDuration() * 1000l;
                    mSeriesTime[1] = track.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST_LOOP:
                if (size == 0) return;
                Track single = playerSrvice.getTrack((currIndex + 1) % size);
                if (single != null) {
                    mSeriesTime[0] = single.getDuration() * 1000l;
                }
                Track single11 = playerSrvice.getTrack((currIndex + 2) % size);
                if (single11 != null) {
                    mSeriesTime[1] = single11.getDuration() * 1000l;
                }
                break;
            case PLAY_MODEL_LIST:

                if (size == 0) {
                    mLeftSeries = 0;
                    return;
                } else if (size == 1) {
                    mLeftSeries = TIMER_CURRENT;
                    return;
                } else if (currIndex == size - 1) {
                    mLeftSeries = TIMER_CURRENT;
                } else if (currIndex == size - 2) {
                    mLeftSeries = TIMER_NEXT;
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                } else {
                    Track track1 = playerSrvice.getTrack(currIndex + 1);
                    if (track1 != null) {
                        mSeriesTime[0] = track1.getDuration() * 1000l;
                    }
                    Track track2 = playerSrvice.getTrack(currIndex + 2);
                    if (track2 != null) {
                        mSeriesTime[1] = track2.getDuration() * 1000l;
                    }
                }
                break;
        }
    }

    /**
     * Starts a minute plan by recording the deadline, then schedules a task that polls every
     * second starting now. Each tick either updates mLeftTime and tells the listener, or handles
     * expiry and returns. After scheduling, the current track is checked for finish-the-track
     * handling. Only if that does not apply is the service sent pausePlayInMillis with the
     * absolute deadline.
     */
    private void setTimeout(long millis) {
        Logger.i(TAG, "设置时间定时关闭：" + millis);
        mPlanStopTimeStamp = 0;
        mDstTime = System.currentTimeMillis() + millis;
        initService();
        mTask = mService.scheduleWithFixedDelay(() -> {
            long now = System.currentTimeMillis();
            // Expiry in normal mode: if the track is to be finished, the plan becomes
            // TIMER_CONTINUE_PLAYING and the task stops itself. Otherwise playback is paused, and
            // cancelPlan(true, true) sets TIMER_STOP, stops the task and fires onCancel. In that
            // case the listener gets onCancel followed by onTimeout.
            if (mDstTime - now <= 0) {
                if (mMode == MODE_NORMAL) {
                    if (mShouldContinuePlayAfterTimeout) {
                        setType(TIMER_CONTINUE_PLAYING);
                        mLeftSeries = 0;
                        Arrays.fill(mSeriesTime, 0);
                        if (mTask != null) {
                            mTask.cancel(true);
                            mTask = null;
                        }
                    } else {
                        if (XmPlayerService.getPlayerSrvice() != null) {
                            XmPlayerService.getPlayerSrvice().pausePlay(true);
                        }
                        cancelPlan(true, true);
                    }

                    mShouldContinuePlayAfterTimeout = false;
                    notifyOnTimeout();
                } else if (mMode == MODE_SLEEPY) {
                    Logger.i(TAG, "睡眠模式取消定时关闭");
                    if (mShouldContinuePlayAfterTimeout) {
                        setType(TIMER_CONTINUE_PLAYING);
                    } else {
                        setType(TIMER_STOP);
                    }
                    mShouldContinuePlayAfterTimeout = false;
                    mLeftSeries = 0;
                    Arrays.fill(mSeriesTime, 0);
                    notifyOnTimeout();
                    if (mTask != null) {
                        mTask.cancel(true);
                        mTask = null;
                    }
                }
                return;
            }
            // The listener receives the remaining time divided by 1000; for example, 125400 ms
            // gives 125.
            mLeftTime = mDstTime - now;
            notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
        }, 0, 1000, TimeUnit.MILLISECONDS);
        // The countdown is already running even when the service is absent; only the playback-side
        // scheduling is skipped.
        if (XmPlayerService.getPlayerSrvice() == null) return;

        if (!setPauseOnCompleteForSleepyModeIfNeeded(XmPlayerService.getPlayerSrvice().getCurrPlayModel(), millis)) {
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(mDstTime);
        }
    }

    /**
     * Every type change except the one in onPlayProgress goes through here and is logged.
     */
    private void setType(int t) {
        Logger.i(TAG, "状态转换：" + t);
        mType = t;
    }


    /**
     * True for every plan state other than TIMER_NONE and TIMER_STOP, including TIMER_CUSTOM and
     * TIMER_CONTINUE_PLAYING.
     */
    public boolean isTimingForPlay() {
        return mType != TIMER_NONE && mType != TIMER_STOP;
    }

    public boolean isTimerStoppedForPlay() {
        return mType == TIMER_STOP;
    }

    public boolean isTimerContinuePlayingForPlay(){
        return mType == TIMER_CONTINUE_PLAYING;
    }

    public void setPlanTerminateListener(IXmPlanTerminateListener listener) {
        mPlanTerminateListener = listener;

    }

    public int getTimerTypeForPlay() {
        return mType;
    }

    public long getLeftTimeForPlay() {
        return mLeftTime;
    }

    public int getLeftSeriesForPlay() {
        return mLeftSeries;
    }

    /**
     * Turning the option off during a plan drops the finish-the-track flag. Turning it on stores
     * true before the check runs again with mLeftTime, because that check reads this field. The
     * final assignment stores the new value in every case.
     */
    public void setPlayCompleteWithTimeMode(boolean playCompleteWithTimeMode) {
        if (isTimingForPlay() && mPlayCompleteWithTimeMode != playCompleteWithTimeMode && !playCompleteWithTimeMode) {
            mShouldContinuePlayAfterTimeout = false;
        }
        if (isTimingForPlay() && mPlayCompleteWithTimeMode != playCompleteWithTimeMode
                && playCompleteWithTimeMode && XmPlayerService.getPlayerSrvice() != null) {
            mPlayCompleteWithTimeMode = true;
            setPauseOnCompleteForSleepyModeIfNeeded(XmPlayerService.getPlayerSrvice().getCurrPlayModel(), mLeftTime);
        }
        mPlayCompleteWithTimeMode = playCompleteWithTimeMode;
    }

    /**
     * This is a range check, so the unnamed values 5 and 7 also count as series types.
     */
    public boolean isSeriesType() {
        return mType >= TIMER_CURRENT && mType <= TIMER_NEXT_10;
    }

    /**
     * Same range test on mLastType, which still holds the type after the plan is cancelled.
     */
    public boolean isLastSeriesType() {
        return mLastType >= TIMER_CURRENT && mLastType <= TIMER_NEXT_10;
    }

    /**
     * Only changes the type; the countdown task, mLeftSeries and mSeriesTime are left as they are.
     */
    public void resetForPlay() {
        setType(TIMER_NONE);
    }

    public void setModeForPlay(int mode) {
        mMode = mode;
    }

    /**
     * awaitTermination with 0 returns at once, and shutdownNow then interrupts a running tick. The
     * status listener is removed as well, and since registration happens only in the constructor,
     * the instance gets no further player callbacks afterwards.
     */
    public void releaseForPlay() {
        if (mService != null && !mService.isShutdown()) {
            mService.shutdown();
            try {
                mService.awaitTermination(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mService.shutdownNow();
            mService = null;
        }
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }

    /**
     * Cancels any earlier plan without a callback, then records and applies the new type. mType is
     * set before the switch, so a value with no case stays stored while notifyOnTimeout is sent.
     * Series types go to setSeriesTimeout with their track count, and minute types go to
     * setTimeout in milliseconds; for example, TIMER_45_MIN gives 2700000.
     */
    public void startTimerForPlay(int type) {
        cancelPlan(false, false);
        mLastType = type;
        setType(type);
        mPlayTimes = 1;
        switch (type) {
            case TIMER_CURRENT:
                setSeriesTimeout(1);
                break;
            case TIMER_NEXT:
                setSeriesTimeout(2);
                break;
            case TIMER_NEXT_2:
                setSeriesTimeout(3);
                break;
            case TIMER_NEXT_3:
                setSeriesTimeout(4);
                break;
            case TIMER_NEXT_4:
                setSeriesTimeout(5);
                break;
            case TIMER_NEXT_10:
                setSeriesTimeout(10);
                break;
            case TIMER_10_MIN:
                setTimeout(10 * 60 * 1000l);
                break;
            case TIMER_15_MIN:
                setTimeout(15 * 60 * 1000l);
                break;
            case TIMER_20_MIN:
                setTimeout(20 * 60 * 1000l);
                break;
            case TIMER_30_MIN:
                setTimeout(30 * 60 * 1000l);
                break;
            case TIMER_45_MIN:
                setTimeout(45 * 60 * 1000l);
                break;
            case TIMER_60_MIN:
                setTimeout(60 * 60 * 1000l);
                break;
            case TIMER_90_MIN:
                setTimeout(90 * 60 * 1000l);
                break;
            case TIMER_NONE:
            case TIMER_STOP:
            default:
                notifyOnTimeout();
                break;
        }
    }

    /**
     * Returns {mLastType, mCustomTime} after a series, minute or custom plan. It returns null when
     * no such plan was started, or when a custom plan has no positive minutes. mCustomTime is kept
     * from the last custom plan, so a later TIMER_30_MIN returns 30 paired with that old value, or
     * with -1.
     */
    public int[] getLastPlanTerminateTypeForPlay() {
        if (mLastType < TIMER_CURRENT && !(mLastType == TIMER_CUSTOM && mCustomTime > 0)) {
            return null;
        }
        return new int[]{mLastType, mCustomTime};
    }

    public int getPlayTimesForPlay() {
        return mPlayTimes;
    }

    /**
     * Minute types print their own value as minutes, and custom plans print mCustomTime. Series
     * types print their track count followed by "首". Anything else gives an empty string.
     */
    public String getContinueStrForPlay() {
        if (mLastType > TIMER_NEXT_10) {
            return mLastType + "分钟";
        } else if (mLastType == TIMER_CUSTOM) {
            return mCustomTime + "分钟";
        } else if (mLastType == TIMER_CURRENT
                || mLastType == TIMER_NEXT
                || mLastType == TIMER_NEXT_2
                || mLastType == TIMER_NEXT_3
                || mLastType == TIMER_NEXT_4
                || mLastType == TIMER_NEXT_10) {
            // Series types map to their track count: 1 and 2 as they are, TIMER_NEXT_2 (3) to 3,
            // TIMER_NEXT_3 (4) to 4, TIMER_NEXT_4 (6) to 5 and TIMER_NEXT_10 (8) to 10.
            return (mLastType == TIMER_NEXT_4 ? 5 : mLastType == TIMER_NEXT_10 ? 10 : mLastType) + "首";
        }
        return "";
    }

    /**
     * Called once per finished track, and the count drops by one. Reaching 0 ends the plan with
     * TIMER_STOP and onTimeout. Otherwise the durations shift one slot left, so slot 0 again holds
     * the next track. Example: at 3 the count becomes 2 and the old slot 1 moves to slot 0; at 2
     * it becomes 1, which triggers the stop-after-this-track request in notifyOnLeftSeriesChanged.
     */
    public void countDownForPlay() {
        if (getLeftSeriesForPlay() == 0) return;
        int i = --mLeftSeries;
        if (mLeftSeries == 0) {
            setType(TIMER_STOP);
            notifyOnTimeout();
        } else {
            mSeriesTime[0] = mSeriesTime[1];
            mSeriesTime[1] = mSeriesTime[2];
            mSeriesTime[2] = mSeriesTime[3];
            mSeriesTime[3] = mSeriesTime[4];
            mSeriesTime[4] = mSeriesTime[5];
            mSeriesTime[5] = mSeriesTime[6];
            mSeriesTime[6] = mSeriesTime[7];
            mSeriesTime[7] = mSeriesTime[8];
            notifyOnLeftSeriesChanged(i);
        }
    }

    /**
     * Cancels with onCancel but ends in TIMER_NONE rather than TIMER_STOP, so
     * isTimerStoppedForPlay stays false.
     */
    public void forceCancelForPlay() {
        cancelPlan(true, false);
    }

    /**
     * isUserCancelled chooses TIMER_STOP, which onPlayStart later clears, instead of TIMER_NONE.
     * The task is stopped, pausePlayInMillis(0) goes to the service and all series data is zeroed.
     * Afterwards mLeftSeries 0 marks that no series plan is running.
     */
    public void cancelPlan(boolean withCallback, boolean isUserCancelled) {
        Logger.i(TAG, "取消定时关闭");
        setType(isUserCancelled ? TIMER_STOP : TIMER_NONE);
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        if (XmPlayerService.getPlayerSrvice() != null) {
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(0);
        }
        mLeftSeries = 0;
        Arrays.fill(mSeriesTime, 0);
        if (withCallback) {
            notifyOnCancel();
        }
    }


    /**
     * Custom plans keep whole minutes only: 90500 ms gives 1 in mCustomTime, while setTimeout
     * still counts the full 90500 ms.
     */
    public void startCustomTimerForPlay(long time) {
        cancelPlan(false, false);
        setType(TIMER_CUSTOM);
        mLastType = TIMER_CUSTOM;
        mCustomTime = (int) (time / 60 / 1000);
        setTimeout(time);
        mPlayTimes = 1;
    }

    /**
     * Any TIMER_STOP, whether from expiry, a finished series or cancelPlan with isUserCancelled,
     * goes back to TIMER_NONE when playback starts.
     */
    @Override
    public void onPlayStart() {
        //点击暂停按钮的定时关闭情况下，重新播放需要重置
        if (isTimerStoppedForPlay()) {
            resetForPlay();
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    @Override
    public void onSoundPrepared() {

    }

    /**
     * Runs the finish-the-track check again for the new model, which also clears
     * mShouldContinuePlayAfterTimeout. For series plans, setSeriesTimeout rebuilds the count and
     * durations one second later from the new current index. That task reads mLeftSeries when it
     * runs, not when it is posted.
     */
    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        setPauseOnCompleteForSleepyModeIfNeeded(curModel, mLeftTime);
        if (mType >= TIMER_CURRENT && mType <= TIMER_NEXT_10) {
            if (XmPlayerService.getPlayerSrvice() != null &&
                    XmPlayerService.getPlayerSrvice().getTimeHander() != null) {
                XmPlayerService.getPlayerSrvice().getTimeHander().postDelayed(() -> {
                    setSeriesTimeout(mLeftSeries);
                },1000);
            }
        }
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int position) {

    }

    /**
     * Returns early unless a plan is active. For minute plans mLeftSeries is 0 after the
     * cancelPlan that precedes each start, so only series plans have their time recomputed here;
     * the countdown task covers minute plans.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (!isTimingForPlay()) {
            return;
        }
        // This state change is a direct assignment, so it bypasses the log in setType.
        if (mType == TIMER_CONTINUE_PLAYING && duration - currPos < 1000) {
            //继续播放状态下本集即将播完时，转为停止状态
            mType =  TIMER_STOP;
        }
        if (mLeftSeries == 0) {
            return;
        }

        mLeftTime = generateSeriesTime(currPos, duration);
        notifyOnLeftTimeChanged((int) (mLeftTime / 1000));
    }

    /**
     * Counts down only while a plan is active; for minute plans mLeftSeries is 0, so
     * countDownForPlay returns at once.
     */
    @Override
    public void onSoundPlayComplete() {
        if (isTimingForPlay()) {
            countDownForPlay();
        }
    }

    /**
     * When the current track is being played out under a minute plan, this sends
     * pausePlayInMillis(0) to the service before the track completes; otherwise it does nothing.
     */
    public void beforeSoundPlayComplete(){
        if (isTimingForPlay() && mShouldContinuePlayAfterTimeout && XmPlayerService.getPlayerSrvice() != null) {
            XmPlayerService.getPlayerSrvice().pausePlayInMillis(0);
            Logger.i(TAG, "beforeSoundPlayComplete");
        }
    }
}
