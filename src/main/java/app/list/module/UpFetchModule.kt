/*
 * Extension that lets an UpFetchModule adapter build the library's stock up-fetch module.
 */
package app.list.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseUpFetchModule
import com.chad.library.adapter.base.module.UpFetchModule

/**
 * Returns a new BaseUpFetchModule for the given adapter on each call; the receiver itself is not
 * read.
 */
fun UpFetchModule.createUpFetchModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseUpFetchModule {
    return BaseUpFetchModule(baseQuickAdapter)
}
