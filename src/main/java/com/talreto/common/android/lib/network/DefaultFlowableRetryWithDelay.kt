/*
 * Supplies a retryWhen-style handler for Flowable streams that logs each upstream error and
 * decides whether to retry it. Unless the error is a WKIgnoreException or the retry budget is
 * spent, it returns a timer whose tick, delivered on the Android main thread, asks for
 * resubscription. The delay grows linearly with the attempt number. Any other error is re-emitted,
 * so the subscriber still receives onError.
 */
package com.talreto.common.android.lib.network

import com.talreto.common.android.lib.exception.WKIgnoreException
import com.talreto.common.android.lib.util.UtilLog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class DefaultFlowableRetryWithDelay(
    private val maxRetries: Int,
    private val retryDelayMillis: Int,
    private val tag: String?
) : Function<Flowable<Throwable>, Flowable<*>> {
    /**
     * Counts retries for the lifetime of this instance; it is never reset.
     */
    private var retryCount: Int = 0
    override fun apply(attempts: Flowable<Throwable>): Flowable<*> {
        return attempts.flatMap<Any> {
            UtilLog.d(
                "DefaultFlowableRetryWithDelay",
                tag,
                retryCount,
                maxRetries,
                retryDelayMillis,
                it
            )
            it.printStackTrace()
            // Post-increment: with maxRetries 3 and delay 500, errors wait 500, 1000 and 1500 ms,
            // and the fourth fails through; an ignored exception short-circuits before the counter
            // moves.
            if (it !is WKIgnoreException && retryCount++ < maxRetries) { // When this Observable calls onError, resubscribe to the source Observable.
                //The user will always receive some sort of OnError, thanks to this.
                return@flatMap Flowable.timer(
                    (retryDelayMillis * retryCount).toLong(),
                    TimeUnit.MILLISECONDS
                )
                    .observeOn(AndroidSchedulers.mainThread())
            }
            Flowable.error<Any>(it)
        }
    }
}
