/*
 * Returns true only for the GALLERY room layout mode; every other mode yields false.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants

object IsGalleryLayout : (LPConstants.RoomLayoutMode) -> Boolean {
    override fun invoke(it: LPConstants.RoomLayoutMode): Boolean {
        return (it == LPConstants.RoomLayoutMode.GALLERY)
    }
}
