/*
 * Click listener that holds a roll-call window, an anchor view and three Ref.ObjectRef holders,
 * and passes them to the static AdminRollCallWindow.f on each click.
 */
package app.rollcall.view

import android.view.View
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallWindow
import kotlin.jvm.internal.Ref

class RollCallClickListener constructor(private val window: AdminRollCallWindow, private val anchorView: View, private val refFirst: Ref.ObjectRef<*>, private val refSecond: Ref.ObjectRef<*>, private val refThird: Ref.ObjectRef<*>) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view goes last, after the five values captured at construction.
        AdminRollCallWindow.f(window, anchorView, refFirst, refSecond, refThird, view)
    }

}
