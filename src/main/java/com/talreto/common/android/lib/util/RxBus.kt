/*
 * Process-wide event bus on a serialized PublishSubject: send pushes any object, and subscribers
 * get only events sent after they subscribe, optionally filtered by class.
 */
package com.talreto.common.android.lib.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RxBus {

    private val sBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun hasObservers(): Boolean {
        return sBus.hasObservers()
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> {
        return sBus.ofType(eventType)
    }

    fun toObservable(): Observable<Any> {
        return sBus
    }

    fun send(o: Any) {
        sBus.onNext(o)
    }


}
