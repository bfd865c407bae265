/*
 * Factory lambda that creates a new ErrorFragmentModel on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.error.ErrorFragmentModel

val errorModel: () -> ErrorFragmentModel = {
    ErrorFragmentModel()
}
