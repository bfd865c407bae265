/*
 * Runs a countdown on a fragment's lifecycle coroutine scope, calling back once per tick from the
 * start value down to zero and waiting the interval between ticks; the returned Job lets callers
 * cancel it.
 */
package com.galtefen.android.xike.tool

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import com.talreto.common.android.lib.util.UtilLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CountDownUtils{

    fun startCountDown(fragment: Fragment, countStart: Long, interval: Long, callback: ((Long) -> Unit)): Job {
        return fragment.lifecycle.coroutineScope.launch {
            try {
                // The range is inclusive: countStart 3 gives callbacks 3, 2, 1, 0, with a delay
                // after each, while a negative start gives none.
                for (countDown in countStart downTo 0L) {
                    if(fragment.activity == null || !fragment.isAdded){
                        break
                    }
                    callback.invoke(countDown)
                    UtilLog.d("CountDownUtils", "-----countDown $countDown")
                    delay(interval)
                }
            } catch (e: Exception) {
                // Any failure simply ends the countdown.
            }

        }
    }

}
