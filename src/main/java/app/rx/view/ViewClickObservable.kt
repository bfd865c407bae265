/*
 * Turns a View's clicks into an RxJava Observable of Unit. Each subscription, which must start on
 * the main thread, installs its own listener that is also its Disposable; the listener emits once
 * per click and takes itself off the view when disposed.
 */
package app.rx.view

import android.view.View
import app.rx.android.assertMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * 给[View]对象添加真正的点击回调
 */
internal class ViewClickObservable(val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!assertMainThread(observer)) {
            return
        }
        // The listener doubles as the subscription's Disposable, so disposing it runs onDispose
        // below.
        val listener = ViewClickListener(view, observer)
        observer.onSubscribe(listener)
        // A view holds one click listener, so the newest subscription's listener is the one that
        // receives clicks.
        view.setOnClickListener(listener)
    }

    class ViewClickListener(val view: View, val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            // Drops clicks that arrive after disposal but before onDispose has cleared the
            // listener.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
