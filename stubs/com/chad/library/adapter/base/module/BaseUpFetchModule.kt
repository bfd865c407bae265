// Stand-in for BRVAH 3 (see BaseQuickAdapter): the pull-up-to-fetch-earlier module; the app only
// creates it.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Setting isUpFetchEnable triggers nothing in this stub; BRVAH asks its listener for earlier items
 * when a row near the top is bound.
 */
open class BaseUpFetchModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {
    var isUpFetchEnable = false
    var isUpFetching = false
    var startUpFetchPosition = 1
}
