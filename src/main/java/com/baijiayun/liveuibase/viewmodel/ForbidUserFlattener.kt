/*
 * Turns a list of forbidden users into an RxJava observable that emits each element in list order;
 * an empty list gives one that completes with no items.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ForbidUserFlattener : (List<LPForbidUserModel>) -> ObservableSource<out LPForbidUserModel> {
    override fun invoke(it: List<LPForbidUserModel>): ObservableSource<out LPForbidUserModel> {
        return Observable.fromIterable(it)
    }
}
