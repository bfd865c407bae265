/*
 * Extension that lets a LoadMoreModule adapter build the library's stock load-more module.
 */
package app.list.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Returns a new BaseLoadMoreModule for the given adapter on each call; the receiver itself is not
 * read.
 */
fun LoadMoreModule.createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
    return BaseLoadMoreModule(baseQuickAdapter)
}
