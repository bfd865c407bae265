package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.Observable

/**
 * 给[View]对象添加点击回调
 */
@CheckResult
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
