/*
 * Turns audio focus changes and phone, headset and alarm events into start and pause calls on the
 * player callback. The constructor only fetches the system services; startObserveEnvironment must
 * be called to request focus and begin listening, and stopObserveEnvironment gives both up. Both
 * use the same listener and callback objects so that the system and ExternalEnvironmentListener
 * can match them. mAudioFocusGained records the latest request result or focus change.
 */
package com.ximalaya.ting.android.player.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 外界环境监测：包括切换等
 */
public class ExternalEnvironmentHandler {
    private static final String TAG = "ExternalEnvironmentHandler";

    @NonNull
    private IXmVideoCallback mMediaPlayerControl;
    private ExternalEnvironmentListener mExternalEnvironmentListener;
    /**
     * 获得音频焦点管理控制权
     */
    @Nullable
    private AudioManager mAudioManager;
    /**
     * 当前是否已经获取音频焦点
     */
    private boolean mAudioFocusGained;
    /**
     * Every event pauses playback, except headset changes, which pause only on removal and only
     * when the stream is not live.
     */
    private ExternalEnvironmentListener.Callback mExternalEnvironmentListenerCallback = new ExternalEnvironmentListener.Callback() {
        @Override
        public void onAlarmAlert() {
            mMediaPlayerControl.pause();
        }

        @Override
        public void onHeadsetStateChanged(boolean isPlugged) {
            // 未直播情况下暂停
            if (!isPlugged && !mMediaPlayerControl.isLive()) {
                mMediaPlayerControl.pause();
            }
        }

        @Override
        public void onPhoneOffHook() {
            mMediaPlayerControl.pause();
        }

        @Override
        public void onPhoneRinging() {
            mMediaPlayerControl.pause();
        }
    };

    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.i(TAG, "onAudioFocusChange: " + focusChange);
            // Focus changes arriving on a thread other than the main thread are dropped, so the
            // player is driven here only from the main thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return;
            }
            // Only full gain, permanent loss and transient loss are acted on; other values, such
            // as a duckable transient loss, leave playback and the flag unchanged.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) { // 重新获得焦点
                mAudioFocusGained = true;
                mMediaPlayerControl.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) { // 永久丢失焦点
                mAudioFocusGained = false;
                mMediaPlayerControl.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {     // 暂时丢失焦点
                mAudioFocusGained = false;
                mMediaPlayerControl.pause();
            }
        }
    };

    public ExternalEnvironmentHandler(@NonNull IXmVideoCallback mediaPlayerControl, Context context) {
        mMediaPlayerControl = mediaPlayerControl;
        mExternalEnvironmentListener = new ExternalEnvironmentListener(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 请求音频焦点并开始监听外界环境
     *
     * @return 是否获得焦点
     */
    public boolean startObserveEnvironment() {
        if (null != mAudioManager) {
            // Focus is requested for the music stream with full gain; the flag is true only when
            // the request returns AUDIOFOCUS_REQUEST_GRANTED. Without an AudioManager the flag
            // keeps its previous value.
            mAudioFocusGained = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(mAfChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
            Logger.i("ExternalEnvironmentHandler", "granted" + mAudioFocusGained);
        }
        mExternalEnvironmentListener.register(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.startListen();
        return mAudioFocusGained;
    }

    /**
     * 放弃音频焦点并停止监听外界环境
     */
    public void stopObserveEnvironment() {
        if (null != mAudioManager) {
            // The same listener instance used in the request must be passed for the system to
            // release this focus holder.
            mAudioManager.abandonAudioFocus(mAfChangeListener);
        }

        mExternalEnvironmentListener.unregister(mExternalEnvironmentListenerCallback);
        mExternalEnvironmentListener.stopListen();
    }
}
