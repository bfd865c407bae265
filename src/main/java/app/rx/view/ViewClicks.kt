package app.rx.view

import android.view.View
import androidx.annotation.CheckResult
import m.a.p_2

/**
 * 给[View]对象添加点击回调
 */
@CheckResult
fun View.clicks(): p_2<Unit> = ViewClickObservable(this)
