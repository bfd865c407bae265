package app.rx.android

import android.os.Looper
import androidx.annotation.RestrictTo
import m.a.c0.c_2
import m.a.w

/**
 * 断言主线程
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun assertMainThread(observer: w<*>): Boolean {
    // Off the main thread, onSubscribe runs before onError, so the observer gets a disposable
    // first.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(c_2.b())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
        return false
    }
    return true
}
