/*
 * Holds one voiced-book detail item and converts it to and from a Parcel as seven strings.
 * VoicedBookBean places these writes inside its own parcel, so the field order here also sets that
 * outer layout.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable

/**
 *  配音书明细的数据结构
 */
data class VoicedBookDetailBean(
    val title: String? = "",
    val cover: String? = "",
    val url: String? = "",
    val subTitle: String? = "",
    val imageType: String? = "",
    val sourceId: String? = "",
    val order: String? = ""
                                ) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(cover)
        out.writeString(url)
        out.writeString(subTitle)
        out.writeString(imageType)
        out.writeString(sourceId)
        out.writeString(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VoicedBookDetailBean> {
        override fun createFromParcel(parcel: Parcel): VoicedBookDetailBean {
            // The seven reads map by position to title, cover, url, subTitle, imageType, sourceId
            // and order. Reordering the fields on either side shifts every value after the change.
            return VoicedBookDetailBean(parcel.readString(), parcel.readString(),parcel.readString(), parcel.readString(), parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<VoicedBookDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoicedBookDetailBean> = Creator()
    }
}
