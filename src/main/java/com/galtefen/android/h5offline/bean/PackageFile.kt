/*
 * Describes a single file in a package by URL, file name and MIME type, all nullable, and parcels
 * them as three plain strings.
 */
package com.galtefen.android.h5offline.bean

import android.os.Parcel
import android.os.Parcelable

data class PackageFile(
    val url: String?,
    val fileName: String?,
    val mimeType: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * This url, fileName, mimeType order must match createFromParcel, because OffLinePackage
     * embeds these strings in its own parcel with no length marker.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(fileName)
        out.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackageFile> {
            override fun createFromParcel(parcel: Parcel) = PackageFile(
                url = parcel.readString(),
                fileName = parcel.readString(),
                mimeType = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<PackageFile>(size)
        }
    }
}
