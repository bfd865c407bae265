/*
 * Starts a single vibration from either preset names or explicit values. startVibrate maps a
 * length name to milliseconds and a strength name to an amplitude, then hands both to
 * startCustomVibrate. That function does nothing when the system service is not a Vibrator. It
 * passes the amplitude only on API 26 and above, so older devices vibrate for the duration at
 * their default strength.
 */
package com.talreto.common.android.lib.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.IntRange

/**
 * 震动体封装
 * Need permission：android.permission.VIBRATE
 */
const val VIBRATE_TYPE_LONG = "long"
const val VIBRATE_TYPE_SHORT = "short"
const val VIBRATE_STRENGTH_HEAVY = "heavy"
const val VIBRATE_STRENGTH_MEDIUM = "medium"
const val VIBRATE_STRENGTH_LIGHT = "light"

fun startVibrate(context: Context, vibrateTime: String? = VIBRATE_TYPE_SHORT, strength: String? = VIBRATE_STRENGTH_MEDIUM) {
    val times = getVibrateTime(vibrateTime)
    val strengthT = getVibrateStrength(strength)
    startCustomVibrate(context, times, strengthT)
}


fun startCustomVibrate(context: Context, times: Long, @IntRange(from = 1, to = 255) strength: Int) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE)
    if (vibrator is Vibrator) {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(times, strength))
        } else {
            vibrator.vibrate(times)

        }
    }
}

/**
 * Only "long" gives 2000 ms; null or any other value gives 50 ms.
 */
private fun getVibrateTime(vibrateTime: String?) =
        if (vibrateTime == VIBRATE_TYPE_LONG) 2000L else 50L

/**
 * Null or an unknown name falls back to the middle amplitude, 127.
 */
private fun getVibrateStrength(strength: String?): Int = when (strength) {
    VIBRATE_STRENGTH_HEAVY -> 255
    VIBRATE_STRENGTH_LIGHT -> 10
    else -> 127
}
