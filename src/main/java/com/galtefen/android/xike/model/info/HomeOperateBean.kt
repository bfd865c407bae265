/*
 * Holds nullable redirect and resource strings for a home operation entry, parcelable so it can
 * pass through Android bundles.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeOperateBean(val directType: String?,
                           val directUrl: String?,
                           val resourceSize: String?,
                           val resourceUrl: String?):Parcelable {
}
