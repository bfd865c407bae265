/*
 * Carries an invite position's visibility flag, link, picture, texts and resource type, all
 * nullable, as a Parcelable.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data   class InvitePositionInfo(
    val show: Boolean?,
    val directUrl: String?,
    val picUrl: String?,
    val buttonDesc: String?,
    val positionDesc: String?,
    val resourceType: String?,
    val uid: String?,
    val title: String?,
    val subTitle  : String?
) : Parcelable
