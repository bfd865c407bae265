/*
 * Holds eight nullable strings for one daily-read entry and flattens them into a Parcel.
 * writeToParcel writes them in declaration order, and createFromParcel reads them back by
 * position. Changing the order on only one side would put values into the wrong fields.
 * DailyReadBean stores these records back to back, so each read must consume exactly eight
 * strings.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class DailyReadDetailBean(
    val voiceTitle: String? = "",
    val title: String? = "",
    val level: String? = "",
    val albumId: String? = "",
    val levelName: String? = "",
    val cover: String? = "",
    val voiceIcon: String? = "",
    val voiceUrl: String? = ""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null field is written as null and read back as null, not as the "" default.
        out.writeString(voiceTitle)
        out.writeString(title)
        out.writeString(level)
        out.writeString(albumId)
        out.writeString(levelName)
        out.writeString(cover)
        out.writeString(voiceIcon)
        out.writeString(voiceUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Creator<DailyReadDetailBean> = object : Creator<DailyReadDetailBean> {
            override fun createFromParcel(parcel: Parcel): DailyReadDetailBean {
                // The arguments map by position onto voiceTitle through voiceUrl, matching the
                // write order.
                return DailyReadDetailBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DailyReadDetailBean?> = arrayOfNulls(size)
        }
    }
}
