// Stand-in for BRVAH 3 (see BaseQuickAdapter): the drag-and-swipe module; the app only creates it.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Setting isDragEnabled or isSwipeEnabled changes nothing in this stub; BRVAH hooks an
 * ItemTouchHelper to the list.
 */
open class BaseDraggableModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {
    var isDragEnabled = false
    var isSwipeEnabled = false
}
