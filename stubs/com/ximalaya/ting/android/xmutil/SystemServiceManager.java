// Stand-in for the maker's xmutil system-service cache (com.ximalaya.ting.android.xmutil.SystemServiceManager):
// plain getSystemService look-ups.
package com.ximalaya.ting.android.xmutil;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServiceManager {
    public static AudioManager getAudioManager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SensorManager getSensorManager(Context context) {
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    @SuppressWarnings("deprecation")
    public static void setTelephonyCallStateListener(Context context, PhoneStateListener listener) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm != null) {
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /** Per-SIM telephony services are not separate here; the default line is used. */
    public static void setTelephonyCallStateListener(Context context, String phoneService, PhoneStateListener listener) {
        setTelephonyCallStateListener(context, listener);
    }
}
