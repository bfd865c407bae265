/*
 * Holds a factory lambda that builds a new CustomWebPageDialogFragment on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment

val customWebPageDialogFragment: () -> CustomWebPageDialogFragment = {
    CustomWebPageDialogFragment()
}
