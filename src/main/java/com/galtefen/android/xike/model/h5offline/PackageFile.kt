/*
 * Describes one file of an offline package by its URL, file name and MIME type, and writes those
 * three nullable strings to a Parcel.
 */
package com.galtefen.android.xike.model.h5offline

import android.os.Parcel
import android.os.Parcelable

data class PackageFile(val url: String?,
                       val fileName: String?,
                       val mimeType: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(url)
        out.writeString(fileName)
        out.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackageFile> = object : Parcelable.Creator<PackageFile> {
            override fun createFromParcel(parcel: Parcel): PackageFile {
                // Kotlin evaluates arguments left to right, so the reads match the url, fileName,
                // mimeType order used in writeToParcel.
                return PackageFile(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PackageFile?> {
                return Array<PackageFile?>(size) { null }
            }
        }
    }
}
