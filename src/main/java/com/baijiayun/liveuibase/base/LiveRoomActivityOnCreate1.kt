/*
 * Factory lambda that creates a new RouterViewModel on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

val viewModel: () -> RouterViewModel = {
    RouterViewModel()
}
