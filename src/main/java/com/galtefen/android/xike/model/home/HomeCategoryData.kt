/*
 * Holds a title, a subtitle and a subUrl, and parcels them as three strings written and read in
 * the same order. This is not a data class, so two instances are equal only if they are the same
 * object.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class HomeCategoryData(val title: String? = "", val subTitle: String? = "", val subUrl: String? = "") : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(subUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Creator<HomeCategoryData> = object : Creator<HomeCategoryData> {
            // The read order title, subTitle, subUrl must match writeToParcel.
            override fun createFromParcel(parcel: Parcel) = HomeCategoryData(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<HomeCategoryData?> = arrayOfNulls(size)
        }
    }
}
