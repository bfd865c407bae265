/*
 * Holds one entry of the curated reading strip and converts it to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order. The nested Creator, published as CREATOR,
 * reads them back in that same order, so the two must be changed together.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable

/**
 *  精选品读条的数据结构
 */
data class StrictSelectDetailBean(val cover: String? = "",
                                  val playCount: Long?,
                                  val albumScore: String? = "",
                                  val title: String? = "",
                                  val subTitle: String? = "",
                                  val url: String? = "",
                                  val imageType: String? = "",
                                  val sourceId: String? = "",
                                  val order: Int
                                  ) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cover)
        // A nullable Long cannot be written directly, so an int flag comes first: 0 means null,
        // and 1 means a long follows.
        if (playCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(playCount)
        }
        out.writeString(albumScore)
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(url)
        out.writeString(imageType)
        out.writeString(sourceId)
        out.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StrictSelectDetailBean> {
        override fun createFromParcel(parcel: Parcel): StrictSelectDetailBean {
            // Values are read by position in write order, and the flag decides whether readLong
            // runs. For example, flag 0 leaves playCount null, so the next read is albumScore.
            return StrictSelectDetailBean(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<StrictSelectDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StrictSelectDetailBean> = Creator()
    }
}
