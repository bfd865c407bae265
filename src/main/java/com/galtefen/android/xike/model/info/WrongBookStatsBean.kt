/*
 * Holds six display fields and moves them across a Parcel purely by position. A Parcel carries no
 * field names, so any change in order or type between writeToParcel and createFromParcel shifts
 * every later value.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

/**
 * Wrong-answer notebook entrance of the stats card (server field correctNotebookEntranceDto),
 * laid out like PracticeStatsBean: writeToParcel and Creator list the fields in the same order.
 */
data class WrongBookStatsBean(
    val title: String? = "",
    val subTitle: String? = "",
    val showCount: Int = 0,
    val uncorrectedCount: Int = 0,
    val totalCount: Int = 0,
    val jumpUrl: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WrongBookStatsBean> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * A new field must go in at the same position here and in createFromParcel. A null String is
     * written as null and read back as null, so title, subTitle and jumpUrl can come back null
     * rather than "".
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeInt(showCount)
        out.writeInt(uncorrectedCount)
        out.writeInt(totalCount)
        out.writeString(jumpUrl)
    }

    class Creator : Parcelable.Creator<WrongBookStatsBean> {
        /**
         * The arguments are read in exactly the order writeToParcel wrote them: three strings
         * around three ints.
         */
        override fun createFromParcel(`in`: Parcel): WrongBookStatsBean = WrongBookStatsBean(
            `in`.readString(),
            `in`.readString(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readString(),
        )

        /**
         * Used when a Parcel restores an array of these objects; every slot starts as null.
         */
        override fun newArray(size: Int): Array<WrongBookStatsBean?> = arrayOfNulls(size)
    }
}
