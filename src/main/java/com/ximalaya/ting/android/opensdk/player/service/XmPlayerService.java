/*
 * Connects the queue in XmPlayListControl to the single XmPlayerControl. Switching saves the old
 * sound's position, moves the cursor, resets the player and announces the switch, then loads a
 * known play URL or first fetches track info. Media events come back through ControlEvents, which
 * fans them out to the static listener list, saves progress, and on completion pauses or asks the
 * queue for the next index. mRequestSeq ties each asynchronous track info reply to the request
 * that made it, so replies that arrive after a newer switch, reset or destroy are dropped.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The play side of the player: the play list, the media player control, the sleep timer and the
 * resume positions, run in the app's process. {@link com.ximalaya.ting.android.opensdk.player.XmPlayerManager}
 * creates it on init and releases it on release. Status events go to the listeners registered with
 * {@link #addPlayerStatusListenerOnPlayProcees}, on the main thread.
 */
public class XmPlayerService extends Service {
    private static final String TAG = "XmPlayerService";

    private static volatile XmPlayerService sService;
    /**
     * Static and copy-on-write, so listeners can register before the service exists and can add or
     * remove themselves during a dispatch loop.
     */
    private static final List<IXmPlayerStatusListener> sPlayProcessListeners = new CopyOnWriteArrayList<>();

    public XmPlayerControl mPlayerControl;
    public XmPlayListControl mListControl;

    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());
    /** Set by pausePlayInMillis(-1): pause when the current sound completes. */
    private boolean mPauseOnComplete;
    /**
     * Wall-clock ms at which mTimedPause pauses; 0 means no timed pause.
     */
    private long mPauseAtTime;
    /**
     * Bumped by every switch, reset and destroy; track info replies compare the value they
     * captured with it.
     */
    private int mRequestSeq;

    private final Runnable mTimedPause = () -> {
        // Rechecks the time when the task runs, since the delay was computed once when it was
        // posted.
        if (mPauseAtTime > 0 && System.currentTimeMillis() >= mPauseAtTime) {
            mPauseAtTime = 0;
            pausePlay(true);
        }
    };

    public static XmPlayerService getPlayerSrvice() {
        return sService;
    }

    public static void addPlayerStatusListenerOnPlayProcees(IXmPlayerStatusListener listener) {
        // Duplicates are skipped, so each listener gets each event once.
        if (listener != null && !sPlayProcessListeners.contains(listener)) {
            sPlayProcessListeners.add(listener);
        }
    }

    public static void removePlayerStatusListenerOnPlayProcess(IXmPlayerStatusListener listener) {
        if (listener != null) {
            sPlayProcessListeners.remove(listener);
        }
    }

    /** Creates the service in this process (once) on the application context. */
    public static synchronized XmPlayerService startInProcess(Context context) {
        if (sService == null) {
            XmPlayerService service = new XmPlayerService();
            // The service is built by hand, not by the platform, so its base context is attached
            // here before onCreate runs.
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            // sService is set only after onCreate, so getPlayerSrvice does not return a service
            // whose controls are still null.
            sService = service;
            // The sleep timer registers itself for status events when first created.
            PlanTerminateManagerForPlay.getInstance();
        }
        return sService;
    }

    public static synchronized void releaseInProcess() {
        XmPlayerService service = sService;
        if (service != null) {
            service.onDestroy();
            sService = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mListControl = new XmPlayListControl(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        mPlayerControl = new XmPlayerControl(new ControlEvents());
    }

    @Override
    public void onDestroy() {
        // Saves while the player can still report its position, before release discards it.
        saveCurrentProgress(true);
        mRequestSeq++;
        // Drops the timed pause and any replies posted to the main thread but not yet run.
        mTimeHandler.removeCallbacksAndMessages(null);
        if (mPlayerControl != null) {
            mPlayerControl.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // ---- play list ----

    public XmPlayListControl getPlayListControl() {
        return mListControl;
    }

    public void setPlayList(List<Track> list, Map<String, String> params, int index) {
        mListControl.setPlayList(list, index);
        mListControl.setParams(params);
    }

    public PlayableModel getCurrPlayModel() {
        return mListControl.getCurrentPlayableModel();
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return mListControl.getPlayMode();
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        mListControl.setPlayMode(mode);
    }

    public int getPlayListSize() {
        return mListControl.getPlayListSize();
    }

    public int getCurrIndex() {
        return mListControl.getCurrIndex();
    }

    public Track getTrack(int index) {
        return mListControl.getTrack(index);
    }

    // ---- player ----

    public Handler getTimeHander() {
        return mTimeHandler;
    }

    public int getPlayCurrPosition() {
        return mPlayerControl.getCurrentPos();
    }

    public int getDuration() {
        return mPlayerControl.getDuration();
    }

    public boolean isPlaying() {
        return mPlayerControl.isPlaying();
    }

    public int getPlayerStatus() {
        return mPlayerControl.getPlayerState();
    }

    public boolean isPlayingRadio() {
        PlayableModel model = getCurrPlayModel();
        return model != null && "radio".equals(model.getKind());
    }

    /**
     * Plays the list's current sound: resumes it when it is loaded in the player, else loads it.
     */
    public boolean startPlay() {
        PlayableModel current = getCurrPlayModel();
        if (current == null) {
            return false;
        }
        // When the list's current model is already loaded, the control's state decides whether to
        // resume or reload; otherwise the sound is switched in by index.
        if (current.equals(mPlayerControl.getRealPlayableModelInPlayer())) {
            return mPlayerControl.play();
        }
        return play(mListControl.getCurrIndex());
    }

    /** Switches to the sound at index and plays it from its saved position. */
    public boolean play(int index) {
        return playByIndex(index, true);
    }

    private boolean playByIndex(int index, boolean playNow) {
        final Track track = mListControl.getTrack(index);
        if (track == null) {
            return false;
        }
        PlayableModel last = mPlayerControl.getRealPlayableModelInPlayer();
        if (last != null) {
            // The outgoing sound's position is saved before the reset below discards the player.
            saveCurrentProgress(true);
            getProgressManager().checkAndSavePlayOver40(last, track);
        }
        // A pending pause at the end of a sound applies only to the sound playing when it was set.
        mPauseOnComplete = false;
        mListControl.setCurrIndex(index);
        mPlayerControl.resetMediaPlayer();
        notifySoundSwitch(last, track);

        // Captured for the track info reply, which compares it with mRequestSeq.
        final int seq = ++mRequestSeq;
        String url = track.getValidPlayUrl();
        // Loads directly when there is a URL and the track is authorized or free; otherwise the
        // track info request supplies the URL and rights first.
        if (url != null && (track.isAuthorized() || !track.isPaid())) {
            loadAndPlay(track, url, playNow);
            return true;
        }
        CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track info) {
                // runOnMain moves the reply onto the main thread, where the player is driven.
                runOnMain(() -> {
                    // A newer switch, reset or destroy has bumped mRequestSeq, so this reply is
                    // stale and does nothing.
                    if (seq != mRequestSeq) return;
                    if (info != null) {
                        // Writes into the queue's own Track object, so later reads of the list see
                        // the fetched URLs and rights.
                        copyPlayInfo(info, track);
                    }
                    String playUrl = track.getValidPlayUrl();
                    if (playUrl == null) {
                        notifyError(new XmPlayerException(XmPlayerException.ERROR_NO_PLAY_URL, "no play url"));
                        return;
                    }
                    loadAndPlay(track, playUrl, playNow);
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnMain(() -> {
                    if (seq != mRequestSeq) return;
                    Logger.e(TAG, "getTrackInfo failed code=" + code + " msg=" + message);
                    notifyError(new XmPlayerException(code, message));
                });
            }
        });
        // Returns true while the request is pending; a failure reaches listeners through onError.
        return true;
    }

    private static void copyPlayInfo(Track from, Track to) {
        if (from == to) return;
        to.setPlayUrl32(from.getPlayUrl32());
        to.setPlayUrl64(from.getPlayUrl64());
        to.setDownloadUrl(from.getDownloadUrl());
        to.setAuthorized(from.isAuthorized());
        to.setPaid(from.isPaid());
        // Duration is copied only when positive, and the cover only when the queue's track has
        // none, so a sparse reply keeps existing values.
        if (from.getDuration() > 0) {
            to.setDuration(from.getDuration());
        }
        if (from.getCoverUrlMiddle() != null && to.getCoverUrlMiddle() == null) {
            to.setCoverUrlMiddle(from.getCoverUrlMiddle());
        }
    }

    private void loadAndPlay(Track track, String url, boolean playNow) {
        int startPos = 0;
        if (track.needSaveHistory()) {
            // Only tracks that keep history resume from a saved position; a negative saved value
            // becomes 0.
            startPos = Math.max(0, getProgressManager().getSoundHistoryPos(track.getDataId()));
        }
        mPlayerControl.init(track, url, startPos, playNow);
    }

    public boolean playNext() {
        int next = mListControl.getNextIndex(true);
        // byUser true, so a user's next moves on even in the single modes.
        return next >= 0 && play(next);
    }

    public boolean playPre() {
        int pre = mListControl.getPrevIndex();
        return pre >= 0 && play(pre);
    }

    public boolean pausePlay(boolean isByUser) {
        // Saves while still started, because saveCurrentProgress saves only in the started or
        // paused state.
        saveCurrentProgress(true);
        return mPlayerControl.pause();
    }

    public boolean stopPlay() {
        saveCurrentProgress(true);
        return mPlayerControl.stop();
    }

    public boolean seekTo(int ms) {
        return mPlayerControl.seekTo(ms);
    }

    /**
     * -1: pause when the current sound completes; 0: cancel a pending pause; otherwise the wall
     * clock time (ms) at which to pause.
     */
    public void pausePlayInMillis(long millis) {
        if (millis == -1) {
            mPauseOnComplete = true;
        } else if (millis == 0) {
            mPauseOnComplete = false;
            mPauseAtTime = 0;
            mTimeHandler.removeCallbacks(mTimedPause);
        } else if (millis > 0) {
            mPauseAtTime = millis;
            mTimeHandler.removeCallbacks(mTimedPause);
            // The delay is the target time minus now, clamped to 0, so a time already past pauses
            // on the handler's next turn.
            mTimeHandler.postDelayed(mTimedPause, Math.max(0, millis - System.currentTimeMillis()));
        }
    }

    public void resetPlayer() {
        saveCurrentProgress(true);
        // Bumping the sequence drops any pending track info reply for the sound being reset.
        mRequestSeq++;
        mPlayerControl.resetMediaPlayer();
    }

    public void resetPlayList() {
        mRequestSeq++;
        mListControl.resetPlayList();
    }

    public float getTempo() {
        return mPlayerControl.getTempo();
    }

    public void setTempo(float tempo) {
        mPlayerControl.setTempo(tempo);
    }

    public String getCurPlayUrl() {
        return mPlayerControl.getCurPlayUrl();
    }

    private PlayProgressManager getProgressManager() {
        return PlayProgressManager.getInstance(this);
    }

    private void saveCurrentProgress(boolean force) {
        if (mPlayerControl == null) return;
        PlayableModel model = mPlayerControl.getRealPlayableModelInPlayer();
        // Only history-keeping tracks that are started or paused with a position above 0 are
        // saved, so a preparing or stopped sound does not overwrite a saved position.
        if (!(model instanceof Track) || !((Track) model).needSaveHistory()) return;
        int state = mPlayerControl.getPlayerState();
        if (state == XmPlayerControl.STATE_STARTED || state == XmPlayerControl.STATE_PAUSED) {
            int pos = mPlayerControl.getCurrentPos();
            if (pos > 0) {
                getProgressManager().saveSoundHistoryPos(model.getDataId(), pos, force);
            }
        }
    }

    private void onSoundComplete() {
        PlanTerminateManagerForPlay.getInstance().beforeSoundPlayComplete();
        getProgressManager().saveProgressOnComplete(mListControl, mPlayerControl);
        boolean pauseHere = mPauseOnComplete;
        // Cleared here so a pause at the end fires for one sound only.
        mPauseOnComplete = false;
        for (IXmPlayerStatusListener l : sPlayProcessListeners) {
            l.onSoundPlayComplete();
        }
        PlayableModel current = mPlayerControl.getRealPlayableModelInPlayer();
        // Stops advancing when a pause at the end was requested or the track asks to stop when it
        // completes.
        if (pauseHere || (current instanceof Track && ((Track) current).getStopPlayWhileComplete())) {
            return;
        }
        // byUser false: single mode gives -1, single-loop gives the same index again, and a plain
        // list gives -1 after its last track.
        int next = mListControl.getNextIndex(false);
        if (next >= 0) {
            playByIndex(next, true);
        }
    }

    // ---- dispatch ----

    private void runOnMain(Runnable r) {
        // Runs at once on the main thread; from other threads it posts to the main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mTimeHandler.post(r);
        }
    }

    private void notifySoundSwitch(PlayableModel last, PlayableModel cur) {
        for (IXmPlayerStatusListener l : sPlayProcessListeners) {
            l.onSoundSwitch(last, cur);
        }
    }

    private void notifyError(XmPlayerException e) {
        for (IXmPlayerStatusListener l : sPlayProcessListeners) {
            l.onError(e);
        }
    }

    private class ControlEvents implements XmPlayerControl.PlayerEvents {
        @Override
        public void onPrepared() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onSoundPrepared();
        }

        @Override
        public void onStart() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onPlayStart();
        }

        @Override
        public void onPause() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onPlayPause();
        }

        @Override
        public void onStop() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onPlayStop();
        }

        @Override
        public void onComplete() {
            onSoundComplete();
        }

        @Override
        public void onBufferingStart() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onBufferingStart();
        }

        @Override
        public void onBufferingStop() {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onBufferingStop();
        }

        @Override
        public void onBufferProgress(int percent) {
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onBufferProgress(percent);
        }

        @Override
        public void onProgress(int currPos, int duration) {
            // Progress is saved through the progress manager with force false on every tick,
            // before listeners hear the tick.
            getProgressManager().saveProgress(mListControl, mPlayerControl, currPos, duration, false);
            for (IXmPlayerStatusListener l : sPlayProcessListeners) l.onPlayProgress(currPos, duration);
        }

        @Override
        public void onError(int what, int extra) {
            // Media error codes reach listeners as an exception with the player's what and extra
            // values.
            notifyError(new XmPlayerException(what, extra));
        }
    }
}
