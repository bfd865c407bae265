/*
 * Wraps the in-process XmPlayerService behind a process-wide singleton. init starts the service
 * and registers two internal dispatchers: one with the service for status events, one with
 * PlanTerminateManagerForPlay for sleep-timer events. It then marks the manager connected on a
 * later main-loop turn. The dispatchers fan each event out to the app's listener lists on the main
 * thread. Play-list and player calls forward to mService; before init or after release they do
 * nothing or return fixed defaults. release detaches everything and clears the singleton, so the
 * next getInstance builds a fresh manager.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IPlayerRequestProvider;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's handle on the player: connects to {@link XmPlayerService} (in this process), passes
 * play commands to it and hands its status and sleep-timer events to the app's listeners on the
 * main thread.
 */
public class XmPlayerManager {

    /** Told once the player service is connected. */
    public interface IConnectListener {
        void onConnected();
    }

    /**
     * Double-checked locking: volatile makes a manager built inside the lock fully visible to
     * threads that read it without locking.
     */
    private static volatile XmPlayerManager sInstance;

    private final Context mAppContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists: each dispatch iterates a snapshot, so a listener may add or remove
     * itself during a callback, from any thread, without a ConcurrentModificationException.
     */
    private final List<IXmPlayerStatusListener> mPlayerStatusListeners = new CopyOnWriteArrayList<>();
    private final List<IXmPlanTerminateListener> mPlanTerminateListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> mConnectListeners = new CopyOnWriteArrayList<>();
    /**
     * Set by the connect callback on the main thread; volatile so that isConnected sees the change
     * from other threads.
     */
    private volatile boolean mConnected;
    /**
     * True from init until the posted connect callback runs or release clears it.
     */
    private boolean mConnecting;
    /**
     * Null before init and after release; every forwarding method checks it.
     */
    private XmPlayerService mService;

    private XmPlayerManager(Context context) {
        // The application context is kept when available, so the long-lived singleton does not
        // hold an Activity; otherwise the given context itself is kept.
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmPlayerManager.class) {
                if (sInstance == null) {
                    // Only the first call's context is used; later calls return this instance
                    // whatever context they pass.
                    sInstance = new XmPlayerManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Stops the player, releases the service and forgets this manager and its listeners. */
    public static void release() {
        XmPlayerManager manager;
        synchronized (XmPlayerManager.class) {
            // The instance is cleared under the lock, so a concurrent getInstance builds a new
            // manager instead of returning the one being torn down; the teardown itself runs
            // outside the lock.
            manager = sInstance;
            sInstance = null;
        }
        if (manager != null) {
            manager.releaseInner();
        }
    }

    private void releaseInner() {
        // The dispatchers are detached before stopPlay, so the service and timer no longer call
        // them for the stop below.
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(mStatusDispatcher);
        PlanTerminateManagerForPlay.getInstance().setPlanTerminateListener(null);
        if (mService != null) {
            mService.stopPlay();
        }
        XmPlayerService.releaseInProcess();
        mService = null;
        mConnected = false;
        mConnecting = false;
        mPlayerStatusListeners.clear();
        mPlanTerminateListeners.clear();
        mConnectListeners.clear();
        // Drops posted work, including a pending connect callback and queued listener dispatches,
        // so nothing reaches listeners after release.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /** The app's answers to the player's requests (play URLs and track info). */
    public void setPlayerRequestProvider(IPlayerRequestProvider provider) {
        // Stored in CommonRequestForMain, not in this manager, so release does not clear it.
        CommonRequestForMain.setPlayerRequestProvider(provider);
    }

    public void init() {
        init(false);
    }

    /**
     * Starts the player service; connection listeners are told on the main thread once it is up.
     */
    public void init(boolean isSync) {
        // Repeated calls do nothing while connecting or connected; only release resets both flags.
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        // The service is created synchronously, so mService is set and play commands work as soon
        // as init returns, before mConnected turns true.
        mService = XmPlayerService.startInProcess(mAppContext);
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(mStatusDispatcher);
        PlanTerminateManagerForPlay.getInstance().setPlanTerminateListener(mPlanDispatcher);
        // The connection is announced on a later main-loop turn, so listeners added right after
        // init still hear it. A listener added after that turn is never called and should check
        // isConnected.
        mMainHandler.post(() -> {
            // If release runs between the post and this callback, it sets mConnecting to false and
            // the connection is never announced.
            if (!mConnecting) return;
            mConnecting = false;
            mConnected = true;
            for (IConnectListener listener : mConnectListeners) {
                listener.onConnected();
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Null and duplicates are ignored, so a listener is called at most once per event.
     */
    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener != null && !mConnectListeners.contains(listener)) {
            mConnectListeners.add(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        mConnectListeners.remove(listener);
    }

    // ---- listeners ----

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null) {
            mPlayerStatusListeners.remove(listener);
        }
    }

    public void addPlanTerminateListener(IXmPlanTerminateListener listener) {
        if (listener != null && !mPlanTerminateListeners.contains(listener)) {
            mPlanTerminateListeners.add(listener);
        }
    }

    public void removePlanTerminateListener(IXmPlanTerminateListener listener) {
        if (listener != null) {
            mPlanTerminateListeners.remove(listener);
        }
    }

    // ---- play list ----

    private static List<Track> tracksOf(List<?> list) {
        List<Track> tracks = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                // Only Track instances are kept, so other PlayableModel kinds are dropped and
                // later positions move down. For example, with [other, A, B] and startIndex 1, the
                // service gets [A, B] and index 1 selects B, not A.
                if (o instanceof Track) {
                    tracks.add((Track) o);
                }
            }
        }
        return tracks;
    }

    /** Replaces the play list and plays the sound at startIndex. */
    public void playList(List<? extends PlayableModel> list, int startIndex) {
        // Does nothing before init; the list is not kept for later.
        if (mService == null) return;
        mService.setPlayList(tracksOf(list), null, startIndex);
        // Plays the index the service reports after setPlayList, not startIndex as passed.
        mService.play(mService.getCurrIndex());
    }

    public void playList(CommonTrackList<? extends PlayableModel> list, int startIndex) {
        // A null CommonTrackList is ignored, unlike a null plain list, which tracksOf turns into
        // an empty play list.
        if (mService == null || list == null) return;
        mService.setPlayList(tracksOf(list.getTracks()), list.getParams(), startIndex);
        mService.play(mService.getCurrIndex());
    }

    /** Replaces the play list and selects startIndex without playing it. */
    public void setPlayList(List<? extends PlayableModel> list, int startIndex) {
        if (mService == null) return;
        mService.setPlayList(tracksOf(list), null, startIndex);
    }

    public void setPlayList(CommonTrackList<? extends PlayableModel> list, int startIndex) {
        if (mService == null || list == null) return;
        mService.setPlayList(tracksOf(list.getTracks()), list.getParams(), startIndex);
    }

    public List<Track> getPlayList() {
        // Before init or after release these getters return fixed defaults: an empty list or map,
        // size 0, index -1 and no current sound.
        return mService == null ? Collections.<Track>emptyList() : mService.getPlayListControl().getPlayList();
    }

    public Map<String, String> getPlayListParams() {
        return mService == null ? Collections.<String, String>emptyMap() : mService.getPlayListControl().getParams();
    }

    public int getPlayListSize() {
        return mService == null ? 0 : mService.getPlayListSize();
    }

    public int getCurrentIndex() {
        return mService == null ? -1 : mService.getCurrIndex();
    }

    public void resetPlayList() {
        if (mService != null) mService.resetPlayList();
    }

    public PlayableModel getCurrSound() {
        return mService == null ? null : mService.getCurrPlayModel();
    }

    /**
     * Both answers come from the service's play list control and are false before init.
     */
    public boolean hasNextSound() {
        return mService != null && mService.getPlayListControl().hasNext();
    }

    public boolean hasPreSound() {
        return mService != null && mService.getPlayListControl().hasPre();
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return mService == null ? XmPlayListControl.PlayMode.PLAY_MODEL_LIST : mService.getPlayMode();
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        if (mService != null) mService.setPlayMode(mode);
    }

    // ---- player ----

    public void play() {
        if (mService != null) mService.startPlay();
    }

    public void play(int index) {
        if (mService != null) mService.play(index);
    }

    public void pause() {
        if (mService != null) mService.pausePlay(true);
    }

    public void stop() {
        if (mService != null) mService.stopPlay();
    }

    public void playNext() {
        if (mService != null) mService.playNext();
    }

    public void playPre() {
        if (mService != null) mService.playPre();
    }

    public void seekTo(int ms) {
        if (mService != null) mService.seekTo(ms);
    }

    public void resetPlayer() {
        if (mService != null) mService.resetPlayer();
    }

    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    /** One of the XmPlayerControl.STATE_* codes. */
    public int getPlayerStatus() {
        return mService == null ? XmPlayerControl.STATE_IDLE : mService.getPlayerStatus();
    }

    public int getDuration() {
        return mService == null ? 0 : mService.getDuration();
    }

    /**
     * Position and duration are both 0 without a service, so callers dividing position by duration
     * must handle 0.
     */
    public int getPlayCurrPositon() {
        return mService == null ? 0 : mService.getPlayCurrPosition();
    }

    public float getTempo() {
        return mService == null ? 1f : mService.getTempo();
    }

    public void setTempo(float tempo) {
        if (mService != null) mService.setTempo(tempo);
    }

    public String getCurPlayUrl() {
        return mService == null ? null : mService.getCurPlayUrl();
    }

    /** Saved position in ms of a track; 0 when it was played to the end, -1 when unknown. */
    public int getHistoryPos(long trackId) {
        // Reads PlayProgressManager directly, so it works even before init connects the service.
        return PlayProgressManager.getInstance(mAppContext).getSoundHistoryPos(trackId);
    }

    // ---- sleep timer ----

    /** type: a PlanTerminateManagerForPlay.TIMER_* value (track counts or minutes). */
    public void startPlanTerminateTimer(int type) {
        // Timer calls go to the PlanTerminateManagerForPlay singleton, not to mService, so they do
        // not depend on init either. Their events reach listeners only after init has registered
        // mPlanDispatcher.
        PlanTerminateManagerForPlay.getInstance().startTimerForPlay(type);
    }

    public void startCustomPlanTerminateTimer(long millis) {
        PlanTerminateManagerForPlay.getInstance().startCustomTimerForPlay(millis);
    }

    public void cancelPlanTerminateTimer() {
        PlanTerminateManagerForPlay.getInstance().cancelPlan(true, true);
    }

    public int getPlanTerminateTimerType() {
        return PlanTerminateManagerForPlay.getInstance().getTimerTypeForPlay();
    }

    public long getPlanTerminateLeftTime() {
        return PlanTerminateManagerForPlay.getInstance().getLeftTimeForPlay();
    }

    // ---- dispatch to the app ----

    private void runOnMain(Runnable r) {
        // On the main thread the dispatch runs inline, keeping event order with no delay; from any
        // other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /**
     * Lets dispatch lambdas call listener methods that declare RemoteException, which Runnable or
     * Consumer would not allow.
     */
    private interface PlanCall {
        void call(IXmPlanTerminateListener l) throws RemoteException;
    }

    private void dispatchPlan(PlanCall call) {
        runOnMain(() -> {
            for (IXmPlanTerminateListener l : mPlanTerminateListeners) {
                try {
                    call.call(l);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The single listener handed to PlanTerminateManagerForPlay; it forwards each timer event to
     * every app listener.
     */
    private final IXmPlanTerminateListener mPlanDispatcher = new IXmPlanTerminateListener() {
        @Override
        public void onTimeout(int type) {
            dispatchPlan(l -> l.onTimeout(type));
        }

        @Override
        public void onCancel() {
            dispatchPlan(IXmPlanTerminateListener::onCancel);
        }

        @Override
        public void onLeftTimeChanged(int leftTime, int type) {
            dispatchPlan(l -> l.onLeftTimeChanged(leftTime, type));
        }

        @Override
        public void onLeftSeriesChanged(int leftSeries, int type) {
            dispatchPlan(l -> l.onLeftSeriesChanged(leftSeries, type));
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Registered with the service in init. Every event is relayed to each app listener on the main
     * thread, with its arguments captured at the time of the event.
     */
    private final IXmPlayerStatusListener mStatusDispatcher = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onPlayStart();
            });
        }

        @Override
        public void onPlayPause() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onPlayPause();
            });
        }

        @Override
        public void onPlayStop() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onPlayStop();
            });
        }

        @Override
        public void onSoundPlayComplete() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onSoundPlayComplete();
            });
        }

        @Override
        public void onSoundPrepared() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onSoundPrepared();
            });
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onSoundSwitch(lastModel, curModel);
            });
        }

        @Override
        public void onBufferingStart() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onBufferingStart();
            });
        }

        @Override
        public void onBufferingStop() {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onBufferingStop();
            });
        }

        @Override
        public void onBufferProgress(int percent) {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onBufferProgress(percent);
            });
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onPlayProgress(currPos, duration);
            });
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            runOnMain(() -> {
                for (IXmPlayerStatusListener l : mPlayerStatusListeners) l.onError(exception);
            });
            // Returns false at once: the app listeners may run later on the main thread, so their
            // onError results are never used.
            return false;
        }
    };
}
