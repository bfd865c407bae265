/*
 * Extension that lets a DraggableModule adapter build the library's stock drag module.
 */
package app.list.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule

/**
 * Returns a new BaseDraggableModule for the given adapter on each call; the receiver itself is not
 * read.
 */
fun DraggableModule.createDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
    return BaseDraggableModule(baseQuickAdapter)
}
