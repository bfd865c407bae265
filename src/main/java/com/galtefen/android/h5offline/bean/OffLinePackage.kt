/*
 * Describes one offline module package, with its name, status, version, URL, hash and file list,
 * and makes it Parcelable by hand. writeToParcel writes the five strings in field order, then the
 * file list as a presence flag, a count and each PackageFile. CREATOR reads everything back in
 * exactly that order, so both sides must change together.
 */
package com.galtefen.android.h5offline.bean

import android.os.Parcel
import android.os.Parcelable

data class OffLinePackage(
    val moduleName: String?,
    val appModuleStatus: String?,
    val version: String?,
    val url: String?,
    val hash: String?,
    val files: List<PackageFile>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(moduleName)
        out.writeString(appModuleStatus)
        out.writeString(version)
        out.writeString(url)
        out.writeString(hash)
        // A null list is written as flag 0 alone, and an empty list as flag 1 followed by count 0,
        // so the two cases stay distinct after a round trip.
        files.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { file ->
                    file.writeToParcel(out, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OffLinePackage> {
            override fun createFromParcel(parcel: Parcel) = OffLinePackage(
                moduleName = parcel.readString(),
                appModuleStatus = parcel.readString(),
                version = parcel.readString(),
                url = parcel.readString(),
                hash = parcel.readString(),
                files = if (parcel.readInt() == 0) {
                    null
                } else {
                    val waitCreate = ArrayList<PackageFile>()
                    // Each PackageFile reads its own fields from the shared parcel position, so a
                    // count of 2 consumes six strings.
                    repeat(parcel.readInt()) { waitCreate += PackageFile.CREATOR.createFromParcel(parcel) }
                    waitCreate
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<OffLinePackage>(size)
        }
    }
}
