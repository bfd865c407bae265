/*
 * Holds a picture address and a link address, and flattens them into a Parcel and back so they can
 * travel between Android components.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class BannerInfo(
    val pictureUrl: String? = "",
    val url: String? = ""
) : Parcelable {
    /**
     * Reads the strings in writeToParcel's order; swapping either side would exchange the two
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pictureUrl)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerInfo> {
        override fun createFromParcel(parcel: Parcel): BannerInfo {
            return BannerInfo(parcel)
        }

        override fun newArray(size: Int): Array<BannerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
