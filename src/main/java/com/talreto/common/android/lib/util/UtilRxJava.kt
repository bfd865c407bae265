/*
 * Wraps a view's click stream so that bursts of taps reach the callback once: debounce fires after
 * taps stop, and setOnClickThrottleFirst fires on the first tap and then ignores taps for the rest
 * of the window.
 */
package com.talreto.common.android.lib.util

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

object UtilRxJava {

    /**
     * 防抖点击
     */
    fun debounce(
        view: View, onClick: (View) -> Unit,
        duration: Long = 1000L
    ) {
        // Only the last tap of a burst is delivered, after duration ms with no further taps;
        // debounce emits on a computation thread, so observeOn moves the callback back to the main
        // thread.
        view.clicks().debounce(duration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                UtilLog.d("debounce", "-----onClick")

                onClick(view)
            }.subscribe()
    }

    /**
     * 节流点击
     */
    fun setOnClickThrottleFirst(
        view: View,
        compositeDisposables: CompositeDisposable,
        onClick: (View) -> Unit,
        duration: Long = 1000L
    ) {
        // The first tap passes at once and later taps within duration ms are dropped; the
        // subscription is added to the composite, so clearing the composite stops the listener.
        view.clicks().throttleFirst(duration, TimeUnit.MILLISECONDS)
            .doOnSubscribe { compositeDisposables.add(it) }
            .doOnNext {
                UtilLog.d("setOnClickThrottleFirst", "-----onClick")

                onClick(view)
            }.subscribe()
    }
}
