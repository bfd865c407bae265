/*
 * Supplies a retryWhen-style handler for Observable streams, logging every upstream error and
 * retrying each remaining one after a growing delay. Errors of type WKApiException or
 * WKIgnoreException skip retrying and are re-emitted immediately. Other errors retry until the
 * instance's budget is used up, after which they also pass through as onError. The returned
 * timer's tick, which drives each retry, is delivered on the Android main thread.
 */
package com.talreto.common.android.lib.network

import com.talreto.common.android.lib.exception.WKApiException
import com.talreto.common.android.lib.exception.WKIgnoreException
import com.talreto.common.android.lib.util.UtilLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class DefaultObservableRetryWithDelay(
    private val maxRetries: Int,
    private val retryDelayMillis: Int,
    private val tag: String?
) : Function<Observable<Throwable>, Observable<*>> {
    private var retryCount: Int = 0
    override fun apply(attempts: Observable<Throwable>): Observable<*> {
        return attempts.flatMap<Any> {
            UtilLog.d(
                "DefaultObservableRetryWithDelay",
                tag,
                retryCount,
                maxRetries,
                retryDelayMillis,
                it
            )
            it.printStackTrace()

            // Both type checks run before the counter, so API and ignored errors neither retry nor
            // use up the budget; with delay 200 and maxRetries 2, waits are 200 then 400 ms, and
            // the third error passes through.
            if (it !is WKApiException && it !is WKIgnoreException && retryCount++ < maxRetries) { // When this Observable calls onError, resubscribe to the source Observable.
                //The user will always receive some sort of OnError, thanks to this.
                return@flatMap Observable.timer(
                    (retryDelayMillis * retryCount).toLong(),
                    TimeUnit.MILLISECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
            }
            Observable.error<Any>(it)
        }
    }
}
