/*
 * Watches headset, audio-noisy, Bluetooth headset, alarm and call-state events and forwards them
 * to the registered Callbacks. Callbacks sit in a HashSet, so registering one twice has no extra
 * effect and dispatch order is unspecified. startListen registers the broadcast receiver and the
 * call-state listener once, guarded by mIsListening, and stopListen undoes both. register and
 * unregister are independent of listening, so callbacks can be added before or after startListen.
 */
package com.ximalaya.ting.android.player.video.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashSet;

/**
 * 外界环境改变监听
 */
public class ExternalEnvironmentListener {

    /**
     * Of these actions, only ALARM_ALERT is placed in the receiver filter by startListen.
     */
    public static final String ACTION_ALARM_ALERT = "com.android.deskclock.ALARM_ALERT";
    public static final String ACTION_ALARM_DISMISS = "com.android.deskclock.ALARM_DISMISS";
    public static final String ACTION_ALARM_SNOOZE = "com.android.deskclock.ALARM_SNOOZE";
    public static final String ACTION_ALARM_DONE = "com.android.deskclock.ALARM_DONE";

    private HashSet<Callback> mCallbacks = new HashSet<Callback>();
    private Context mContext;
    private boolean mIsListening = false;
    private TelephonyManager mTelephonyManager;

    public ExternalEnvironmentListener(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void register(Callback callback) {
        mCallbacks.add(callback);
    }

    public void startListen() {
        if (mIsListening) {
            return;
        }
        // The flag is set before registering, so if registration throws it stays true and later
        // startListen calls do nothing until stopListen resets it.
        mIsListening = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(ACTION_ALARM_ALERT);
        try {
            mContext.registerReceiver(mReceiver, filter);
            // LISTEN_CALL_STATE routes ringing, off-hook and idle transitions to
            // mPhoneStateListener.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        if (!mIsListening) {
            return;
        }
        mIsListening = false;
        // Each unregistration has its own try block, so an IllegalArgumentException from a
        // receiver that is not registered does not stop the call-state listener from being
        // cleared.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Callback callback) {
        mCallbacks.remove(callback);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends this broadcast when audio output is about to fall back from a
            // headset to the speaker, so it is reported to callbacks as a headset removal.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                for (Callback callback : mCallbacks) {
                    callback.onHeadsetStateChanged(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Only state 1 (plugged) notifies callbacks; state 0 sends nothing from this
                // branch, leaving removal to the noisy broadcast above.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        //未插入耳机
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        //耳机已连接
                        for (Callback callback : mCallbacks) {
                            callback.onHeadsetStateChanged(true);
                        }
                    }
                }
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET);
            } else if (ACTION_ALARM_ALERT.equals(action)) {
                for (Callback callback : mCallbacks) {
                    callback.onAlarmAlert();
                }
            }

        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook are forwarded; idle, the end of a call, produces no callback,
            // so nothing in this listener resumes playback after a call.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    for (Callback callback : mCallbacks) {
                        callback.onPhoneRinging();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接起
                    for (Callback callback : mCallbacks) {
                        callback.onPhoneOffHook();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 无通话
                default:
                    break;
            }
        }
    };


    /**
     * Each method is invoked on every registered callback when its matching broadcast or
     * call-state change arrives.
     */
    public interface Callback {
        /**
         * 耳机状态改变
         */
        void onHeadsetStateChanged(boolean isOpen);

        /**
         * 电话打进了，inComing
         */
        void onPhoneRinging();

        /**
         * 电话接起
         */
        void onPhoneOffHook();

        /**
         * 闹钟响了
         */
        void onAlarmAlert();

    }
}
