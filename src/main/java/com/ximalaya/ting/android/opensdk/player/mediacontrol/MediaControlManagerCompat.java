/*
 * Publishes the player's state to an Android MediaSessionCompat and routes the session's transport
 * and media-button callbacks back to the global XmPlayerService. Public calls snapshot what they
 * need, such as the current position, and post a message to a private HandlerThread, where one
 * handler creates, updates and releases the session serially; initMediaControl must run first for
 * the session to exist. The last reported state, the speed and the ad and radio flags are shared
 * between caller threads and that handler, and decide the position and allowed actions of each
 * published PlaybackState. Track metadata and artwork load off-thread and reach the session only
 * while it is active.
 */
package com.ximalaya.ting.android.opensdk.player.mediacontrol;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationStyleUtils;
import com.ximalaya.ting.android.opensdk.player.receive.WireControlReceiver;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

public class MediaControlManagerCompat implements IMediaControl {
    public final static String TAG = "MediaControlManagerCompat";
    private Context mContext;
    private MediaSessionCompat mSession;
    /**
     * Playback speed sent with every state except the ad-entry state, which always reports 1.0;
     * setTempo only stores it, so a new speed shows up on the next published state.
     */
    private float mTempo = 1.0f;
    /**
     * Volatile because these flags are written from caller and background threads but read on the
     * handler thread when building states and choosing the allowed actions.
     */
    private volatile boolean mIsAdPlaying = false;
    private volatile boolean mIsRadioPlaying = false;

    /**
     * State reused by position updates, so a periodic update keeps reporting whatever start,
     * pause, stop or ad entry last set; sound-prepared and sound-switch messages publish PAUSED
     * without changing it.
     */
    private int mLastState = PlaybackStateCompat.STATE_NONE;
    /**
     * Message codes for the handler; each public call maps to one code and the handler thread
     * processes them in the order they were posted.
     */
    private final static int STATE_UPDATE_PROCESS = 1;
    private final static int STATE_RELEASE = 2;
    private final static int STATE_START_PLAY = 3;
    private final static int STATE_PAUSE_PLAY = 4;
    private final static int STATE_STOP_PLAY = 5;
    private final static int STATE_INIT = 6;
    private final static int STATE_SOUND_PREPARED = 7;
    private final static int STATE_SOUND_SWITCH = 8;

    /**
     * Bound to mHandlerThread's looper, so every session change except ad entry, seek handling and
     * metadata happens on that one thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private WireControlReceiver wireControlReceiver;

    /**
     * Starts the worker thread immediately; the session itself is not created until
     * initMediaControl posts STATE_INIT.
     */
    public MediaControlManagerCompat(Context context) {
        mContext = context;
        wireControlReceiver = new WireControlReceiver();
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                try {
                    switch (msg.what) {
                        case STATE_UPDATE_PROCESS:
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_UPDATE_PROCESS");
                            // Skips the update when the session was never created, has been
                            // deactivated by a release message, or was not yet made active.
                            if(isMediaSessionInValid()) {
                                return;
                            }
                            PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(mLastState, mIsAdPlaying ? 0 : msg.arg1, mTempo).build();
                            mSession.setPlaybackState(state);
                            break;

                        case STATE_START_PLAY:
                            Logger.d(TAG, "mSession.setPlaybackState________start_play");
                            if (mSession != null || mIsAdPlaying) {
                                PlaybackStateCompat state2 = new PlaybackStateCompat.Builder()
                                        .setActions(getMediaSessionActions())
                                        .setState(PlaybackStateCompat.STATE_PLAYING, mIsAdPlaying ? 0 : msg.arg1, mTempo, SystemClock.elapsedRealtime()).build();
                                mLastState = PlaybackStateCompat.STATE_PLAYING;
                                // Re-attaches the media-button PendingIntent and local audio
                                // stream each time playback starts, before the session is made
                                // active and the PLAYING state published.
                                register(mSession);
                                mSession.setActive(true);
                                Logger.d(TAG, "mSession.setPlaybackState________start_play_1");
                                mSession.setPlaybackState(state2);
                            }
                            break;

                        case STATE_PAUSE_PLAY:
                            Logger.d(TAG, "mSession.setPlaybackState________pause_play");
                            if(isMediaSessionInValid()){
                                return;
                            }
                            PlaybackStateCompat state3 = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_PAUSED, msg.arg1, mTempo).build();
                            mLastState = PlaybackStateCompat.STATE_PAUSED;
                            Logger.d(TAG, "mSession.setPlaybackState________pause_play_1");
                            mSession.setPlaybackState(state3);
                            break;
                        case STATE_STOP_PLAY:
                            Logger.d(TAG, "mSession.setPlaybackState________stop_play");
                            if(isMediaSessionInValid()){
                                return;
                            }
                            PlaybackStateCompat state4 = new PlaybackStateCompat.Builder()
                                    .setActions(getMediaSessionActions())
                                    .setState(PlaybackStateCompat.STATE_STOPPED, 0, mTempo).build();
                            mLastState = PlaybackStateCompat.STATE_STOPPED;
                            Logger.d(TAG, "mSession.setPlaybackState________stop_play_1");
                            mSession.setPlaybackState(state4);
                            break;
                        case STATE_RELEASE:
                            Logger.d(TAG, "mSession.setPlaybackState________STATE_RELEASE");
                            // Release deactivates and releases the session and resets both flags,
                            // so a later sound-prepared call must set the radio flag again.
                            if (mSession != null) {
                                mSession.setActive(false);
                                mSession.release();
                                mIsAdPlaying = false;
                                mIsRadioPlaying = false;
                            }
                            break;
                        case STATE_INIT:
                            // Created on the handler thread, so the session's callbacks below are
                            // wired from that thread before anything else can post a state.
                            mSession = new MediaSessionCompat(mContext, "MusicService");
                            Logger.d(TAG, "new___mSession");
                            if (mSession != null) {
                                mSession.setCallback(new MediaSessionCompat.Callback() {

                                    @Override
                                    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                                        // Every media-button intent is handed straight to the
                                        // wire-control receiver first; the key check below only
                                        // decides the return value.
                                        wireControlReceiver.onReceive(mContext, mediaButtonEvent);
                                        KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                                        boolean isKeyEvent = false;
                                        // Only key-down events of the listed playback keys are
                                        // reported as handled; key-up events, other keys and
                                        // intents without a key event return false.
                                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (event.getKeyCode()) {
                                                case KeyEvent.KEYCODE_HEADSETHOOK:
                                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                                case KeyEvent.KEYCODE_MEDIA_STOP:
                                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                                    isKeyEvent = true;
                                                    break;
                                            }
                                        }
                                        return isKeyEvent;
                                    }

                                    public void onSeekTo(long position) {
                                        XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                        if (player != null) {
                                            // Narrows the long position for the player API; if it
                                            // does not fit an int, for example 3,000,000,000, the
                                            // cast gives a different value, so the seek is clamped
                                            // to Integer.MAX_VALUE (2,147,483,647).
                                            int pos = (int) position;
                                            if (pos != position) {
                                                pos = Integer.MAX_VALUE;
                                            }
                                            player.seekTo(pos);
                                            if (mSession != null) {
                                                // Publishes the requested position right away with
                                                // STATE_NONE; the next start, pause or update
                                                // message replaces it with a real state.
                                                mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                                                        .setActions(getMediaSessionActions())
                                                        .setState(PlaybackStateCompat.STATE_NONE, position, mTempo, SystemClock.elapsedRealtime()).build());
                                            }
                                        }
                                    }

                                    public void onPlay() {
                                        XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                        if (player != null) {
                                            player.startPlay();
                                        }
                                    }

                                    public void onSkipToNext() {
                                        XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                        if (player != null) {
                                            player.playNext();
                                        }
                                    }

                                    public void onSkipToPrevious() {
                                        XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                        if (player != null) {
                                            player.playPre();
                                        }
                                    }

                                    public void onPause() {
                                        XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                        if (player != null) {
                                            player.pausePlay(false);
                                        }
                                    }
                                });
                                // Declares that this session handles transport controls and media
                                // buttons, so the callback above receives them.
                                mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
                                // May be null when the target activity cannot be resolved;
                                // getPlayOutIntent swallows that failure.
                                mSession.setSessionActivity(getPlayOutIntent());
                                // Mark the session as not meant for HiCar
                                Bundle extras = new Bundle();
                                extras.putBoolean("hicar.media.bundle.NOT_FOR_HICAR", true);
                                mSession.setExtras(extras);
                                mSession.setActive(true);
                                // Hands the new session to the player service when it exists; if
                                // the service is absent the session is still created and active.
                                XmPlayerService player = XmPlayerService.getPlayerSrvice();
                                if (player != null) {
                                    player.onSessionCreated(mSession);
                                }
                            }
                            break;
                        case STATE_SOUND_PREPARED:
                            Logger.d(TAG, "mSession.setPlaybackState________" + "STATE_SOUND_PREPARED");
                            if (mSession != null) {
                                // A newly prepared track is shown as paused at position 0 with the
                                // full action set, which already reflects the radio flag updated
                                // by onSoundPrepared.
                                PlaybackStateCompat state5 = new PlaybackStateCompat.Builder()
                                        .setActions(getMediaSessionActions())
                                        .setState(PlaybackStateCompat.STATE_PAUSED, 0, mTempo, SystemClock.elapsedRealtime())
                                        .build();
                                mSession.setPlaybackState(state5);
                            }
                            break;

                        case STATE_SOUND_SWITCH:
                            Logger.d(TAG, "mSession.setPlaybackState________" + "STATE_SOUND_SWITCH");
                            if (mSession != null) {
                                // During a track switch the reduced action set is published, so
                                // seeking is not offered until the next full state.
                                mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                                        .setActions(getLeastActions())
                                        .setState(PlaybackStateCompat.STATE_PAUSED, 0, mTempo, SystemClock.elapsedRealtime())
                                        .build());
                            }
                            break;

                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    // In debug builds the failure is rethrown out of handleMessage instead of only
                    // being printed.
                    if(ConstantsOpenSdk.isDebug) {
                        throw new RuntimeException(TAG + " 有异常"+e);
                    }
                }
            }
        };
    }

    /**
     * Null until the STATE_INIT message has been handled on the worker thread, so callers right
     * after initMediaControl may still see null.
     */
    public MediaSessionCompat getSession() {
        return mSession;
    }

    @Override
    public void initMediaControl() {
        // Registers the wire-control receiver for media-button broadcasts at priority 10000; a
        // registration failure is printed and session creation still proceeds.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        intentFilter.setPriority(10000);
        try {
            mContext.registerReceiver(wireControlReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(STATE_INIT);
    }

    /**
     * Builds track metadata for the current playable model and sets it on the session; returns
     * without doing anything when there is no current track.
     */
    private void addMetaData(final XmPlayerService service) {
        final Track currentTrack = (Track) service.getPlayListControl().getCurrentPlayableModel();
        if (currentTrack == null) return;

        // The bitmap arrives through a callback and the metadata is then built on MyAsyncTask, so
        // this method returns before the session is updated.
        FileUtilBase.getBitmapByUrl(mContext, currentTrack, 0, 0, bitmap -> MyAsyncTask.execute(() -> {
            try {
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                boolean supportShowImageInLockScreen = true;
                XmPlayerConfig playerConfig = XmPlayerConfig.getInstance(mContext);
                if (playerConfig != null) {
                    supportShowImageInLockScreen = playerConfig.isShowMediaSessionBgView();
                }
                // A null or recycled bitmap is skipped but the text fields are still set; the
                // lock-screen art key is added only when the player config allows it, while the
                // display icon is added whenever a usable bitmap exists.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (supportShowImageInLockScreen) {
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                    }
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap);
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentTrack.getAlbumTitle());
                // Artist and subtitle are both the announcer's nickname and are omitted when the
                // track has no announcer.
                if (currentTrack.getAnnouncer() != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentTrack.getAnnouncer().getNickname());
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, currentTrack.getAnnouncer().getNickname());
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentTrack.getTrackTitle());

                builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, currentTrack.getTrackTitle());
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, service.getDuration());
                // Checked after building so metadata is dropped if the session was released or
                // deactivated while the bitmap was loading.
                if(isMediaSessionInValid()) {
                    return;
                }
                mSession.setMetadata(builder.build());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void onSoundPrepared() {
        XmPlayerService player = XmPlayerService.getPlayerSrvice();
        if (player == null) {
            return;
        }
        // Captured before the message is posted so the handler's action set, built from
        // getMediaSessionActions, omits seeking for radio.
        mIsRadioPlaying = player.isPlayingRadio();
        mHandler.sendEmptyMessage(STATE_SOUND_PREPARED);
    }

    @Override
    public void onSoundSwitch() {
        mHandler.sendEmptyMessage(STATE_SOUND_SWITCH);
    }

    @Override
    public void pausePlay() {
        XmPlayerService player = XmPlayerService.getPlayerSrvice();
        if (player == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = STATE_PAUSE_PLAY;
        // The position is read on the caller thread at call time; the handler only publishes it
        // later.
        message.arg1 = player.getPlayCurrPosition();
        mHandler.sendMessage(message);

    }

    @Override
    public void release() {
        // The release message is queued while the receiver is unregistered right away on the
        // caller thread, so the session can still be live briefly after this returns.
        mHandler.sendEmptyMessage(STATE_RELEASE);
        if (wireControlReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(wireControlReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setAdsPlayStatus(boolean isAdsPlaying) {
        Logger.d(TAG, "mIsAdPlaying = " + mIsAdPlaying);
        // Runs on the caller thread rather than the handler; entering an ad immediately publishes
        // PAUSED at position 0 with seeking removed, while leaving an ad publishes nothing and the
        // next handler message refreshes the state.
        this.mIsAdPlaying = isAdsPlaying;
        if (mSession != null && mIsAdPlaying) {
            mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(getMediaSessionActions())
                    .setState(PlaybackStateCompat.STATE_PAUSED, 0, 1.0f, SystemClock.elapsedRealtime()).build());
            mLastState = PlaybackStateCompat.STATE_PAUSED;
        }
    }

    @Override
    public void setTempo(float tempo) {
        mTempo = tempo;

    }

    @Override
    public void startPlay() {
        XmPlayerService player = XmPlayerService.getPlayerSrvice();
        if (player == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = STATE_START_PLAY;
        message.arg1 = player.getPlayCurrPosition();
        mHandler.sendMessage(message);
        if (!NotificationStyleUtils.isSystemStyle()) {
            addMetaData(player);
        }
    }

    @Override
    public void stopPlay() {
        mHandler.sendEmptyMessage(STATE_STOP_PLAY);
    }

    @Override
    public void updateProcess(int currPosOfSec) {
        XmPlayerService player = XmPlayerService.getPlayerSrvice();
        if (player == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = STATE_UPDATE_PROCESS;
        message.arg1 = currPosOfSec;
        mHandler.sendMessage(message);
    }

    /**
     * Seven transport actions that are always offered: play, pause, stop, play/pause toggle, play
     * by media id, next and previous.
     */
    private long getLeastActions() {
        long state = 0L;
        state |= PlaybackStateCompat.ACTION_PLAY;
        state |= PlaybackStateCompat.ACTION_PAUSE;
        state |= PlaybackStateCompat.ACTION_STOP;
        state |= PlaybackStateCompat.ACTION_PLAY_PAUSE;
        state |= PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        state |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        state |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        return state;
    }

    private long getMediaSessionActions() {
        long state = getLeastActions();
        // Seeking is offered only for regular tracks, not for ads or radio
        if (!mIsAdPlaying && !mIsRadioPlaying) {
            state |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        return state;
    }

    /**
     * Builds the PendingIntent that opens the app's navigation activity from the media session.
     *
     * @return the PendingIntent, or null if it could not be created
     */
    private PendingIntent getPlayOutIntent() {
        Intent intent;
        PendingIntent pendingIntent = null;
        try {
            // The activity class is looked up by name, so if it is not on the classpath the
            // exception is printed and null is returned.
            Class intentClass = Class.forName("com.galtefen.android.xike.container.navigation.NavigationActivity");
            intent = new Intent(mContext, intentClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notification_entry", "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            intent.setAction("com.ximalaya.ting.android.PULL_UP_AND_START");
            // FLAG_UPDATE_CURRENT refreshes extras on an existing matching intent, and
            // FLAG_IMMUTABLE keeps the receiver from altering it.
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingIntent;
    }

    /**
     * Points the session's media-button receiver at WireControlReceiver through a broadcast
     * PendingIntent and routes playback to the music stream; failures are printed and ignored.
     */
    private void register(MediaSessionCompat session) {
        if (session == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        try {
            intent.setComponent(new ComponentName(mContext, WireControlReceiver.class));
            // API 31 and later require an explicit mutability flag, so FLAG_MUTABLE is passed
            // there and no flags on older versions.
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent, android.os.Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            session.setMediaButtonReceiver(localPendingIntent);
            session.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the session is null or inactive; gates pause, stop, progress and metadata updates.
     */
    private boolean isMediaSessionInValid() {
        return !(mSession != null && mSession.isActive());
    }
}
