/*
 * Sets the start-class button from a boolean state and re-enables clear-screen dragging when the
 * activity allows it.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.Button
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class StartClassButtonHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (Boolean?) -> Unit {

    override fun invoke(value: Boolean?) {
        if (enableStartClass(routerViewModel.liveRoom))
          // Hidden only on true; false or null show the button, and the button is left alone when
          // start-class is not enabled for the room.
          activity.findViewById<Button>(R.id.btnStartClass).visibility = if (value == true) View.GONE else View.VISIBLE
        if (activity.isClearScreenDragEnable)
          // Runs independently of the button check and can undo the drag disable applied by
          // ClearScreenDragHandler.
          activity.findViewById<ClearScreenLayout>(R.id.clearScreenContainer).enableDrag(true)
    }
}
