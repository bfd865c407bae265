// Stand-in for AutoDispose's Kotlin extensions (autodispose-ktx, not served): autoDispose(scope) over the Java API.
package com.uber.autodispose

import io.reactivex.Observable

fun <T> Observable<T>.autoDispose(provider: ScopeProvider): ObservableSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(provider))
