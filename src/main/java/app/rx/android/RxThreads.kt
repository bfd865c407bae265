/*
 * Main-thread guard for hand-written RxJava sources: it compares the current looper with the main
 * looper and, off the main thread, ends the observer with an error instead of letting it
 * subscribe.
 */
package app.rx.android

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * 断言主线程
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun assertMainThread(observer: Observer<*>): Boolean {
    // A thread without a looper gets null here, so it fails the check too.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The Observer contract needs onSubscribe before onError, so an already disposed handle is
        // sent first.
        observer.onSubscribe(Disposables.disposed())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }
    return true
}
