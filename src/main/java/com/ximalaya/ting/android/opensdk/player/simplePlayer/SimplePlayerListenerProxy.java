/*
 * Sits between one media player and any number of status listeners. It is registered as the
 * player's callback target, drops callbacks from any player other than the service's current one,
 * and relays the rest to every listener in the list. The notify methods let the service push
 * start, pause, stop, buffering, progress and error events through the same list without a player
 * check. The service supplies both the current player and the handling of info events.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer;

import com.ximalaya.ting.android.opensdk.player.simplePlayer.base.IMediaPlayer;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SimplePlayerListenerProxy：
 * 接收播放器的回调，并转发给已注册的状态监听者。
 */
public class SimplePlayerListenerProxy implements
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {
    /**
     * Source of the current player for checkPlayer and the handler for onInfo.
     */
    private ISimplePlayerService mSimplePlayerService;

    /**
     * Copy-on-write, so listeners may be added or removed during dispatch; each loop walks a
     * snapshot and never throws a concurrent-modification error.
     */
    private List<ISimplePlayerStatusListener> mStatusListenerList = new CopyOnWriteArrayList<>();

    public SimplePlayerListenerProxy(ISimplePlayerService simplePlayerService) {
        mSimplePlayerService = simplePlayerService;
    }

    /**
     * Returns true only when a service exists and mp is the very instance it currently holds, so
     * late callbacks from a replaced player are ignored.
     */
    private boolean checkPlayer(IMediaPlayer mp) {
        if (mSimplePlayerService == null
                || mp == null
                || mp != mSimplePlayerService.getMediaPlayer()) {
            return false;
        }
        return true;
    }

    private boolean shouldDispatchEvent() {
        if (mStatusListenerList == null || mStatusListenerList.isEmpty()) {
            return false;
        }
        return true;
    }

    public void addPlayerStatusListener(ISimplePlayerStatusListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are skipped by equals, so a listener registered twice is still called once
        // per event.
        if (!mStatusListenerList.contains(listener)) {
            mStatusListenerList.add(listener);
        }
    }

    public void notifyBufferStart(String source) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onBufferingStart(source);
        }
    }

    public void notifyBufferStop(String source) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            // The source argument is not forwarded; listeners receive a bare stop-buffering event.
            listener.onBufferingStop();
        }
    }

    public void notifyError(int code, String message) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onError(code, message);
        }
    }

    public void notifyPause(String source) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onPlayPause(source);
        }
    }

    public void notifyProgress(int currentPosition, int duration) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onPlayProgress(currentPosition, duration);
        }
    }

    public void notifyStart(String source) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onPlayStart(source);
        }
    }

    public void notifyStop(String source) {
        if (!shouldDispatchEvent()) {
            return;
        }
        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onPlayStop(source);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (!checkPlayer(mp)) {
            return;
        }

        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onBufferProgress(percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!checkPlayer(mp)) {
            return;
        }

        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onPlayComplete(mp.getDataSource());
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (!checkPlayer(mp)) {
            // True is returned even for a foreign player; through SimplePlayer's adapter this
            // value goes back to the platform MediaPlayer, which treats true as handled and does
            // not follow the error with a completion callback.
            return true;
        }

        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            // The extra code becomes the message string, so listeners get the same onError shape
            // as from notifyError.
            listener.onError(what, String.valueOf(extra));
        }

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Info events are not filtered by checkPlayer; the service decides the return value.
        return mSimplePlayerService.onInfo(mp, what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Exceptions from a listener or from reading the source are caught and printed so they
        // stay out of the player's prepare callback; later listeners in the loop are then skipped.
        try {
            if (!checkPlayer(mp)) {
                return;
            }

            for (ISimplePlayerStatusListener listener : mStatusListenerList) {
                listener.onSoundPrepared(mp.getDataSource());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (!checkPlayer(mp)) {
            return;
        }

        for (ISimplePlayerStatusListener listener : mStatusListenerList) {
            listener.onSeekComplete();
        }
    }

    public void removePlayerStatusListener(
            ISimplePlayerStatusListener listener) {
        if (listener != null) {
            mStatusListenerList.remove(listener);
        }
    }


}
