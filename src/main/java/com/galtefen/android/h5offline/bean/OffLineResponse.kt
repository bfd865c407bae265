/*
 * Holds the top-level offline response, an app name and a list of OffLinePackage, and parcels them
 * by hand. The layout is the name string, then a presence flag, a count and each package written
 * by its own writeToParcel.
 */
package com.galtefen.android.h5offline.bean

import android.os.Parcel
import android.os.Parcelable

data class OffLineResponse(
    var appName: String?,
    var packages: List<OffLinePackage>?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appName)
        packages.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { pkg -> pkg.writeToParcel(out, flags) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OffLineResponse> {
            override fun createFromParcel(parcel: Parcel) = OffLineResponse(
                appName = parcel.readString(),
                packages = if (parcel.readInt() == 0) {
                    null
                } else {
                    val waitCreate = ArrayList<OffLinePackage>()
                    // Delegates to OffLinePackage.CREATOR, which consumes that package's strings
                    // and nested file list. Reads stay aligned only if each package was written by
                    // OffLinePackage.writeToParcel.
                    repeat(parcel.readInt()) { waitCreate += OffLinePackage.CREATOR.createFromParcel(parcel) }
                    waitCreate
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<OffLineResponse>(size)
        }
    }
}
