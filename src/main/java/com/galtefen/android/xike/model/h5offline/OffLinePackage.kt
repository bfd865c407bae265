/*
 * Carries one offline package's strings and its optional file list across a Parcel. writeToParcel
 * writes the five strings in declaration order, then a presence flag, then, if the list exists, a
 * count followed by each PackageFile written inline. CREATOR reads the same sequence back in the
 * same order, so any change to the field order must be made on both sides.
 */
package com.galtefen.android.xike.model.h5offline

import android.os.Parcel
import android.os.Parcelable

data class OffLinePackage(val moduleName: String?,
                          val appModuleStatus: String?,
                          val version: String?,
                          val url: String?,
                          val hash: String?,
                          val files: List<PackageFile>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(moduleName)
        out.writeString(appModuleStatus)
        out.writeString(version)
        out.writeString(url)
        out.writeString(hash)
        // A 0 flag marks a null list. An empty list writes 1 and then 0, and it is read back as an
        // empty list, not null.
        if (files == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(files.size)
            for (olp in files) {
                // Entries are written without a type tag, so the reader must decode them with
                // PackageFile.CREATOR directly.
                olp.writeToParcel(out, i)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffLinePackage> = object : Parcelable.Creator<OffLinePackage> {
            override fun createFromParcel(parcel: Parcel): OffLinePackage {
                val moduleName = parcel.readString()
                val appModuleStatus = parcel.readString()
                val version = parcel.readString()
                val url = parcel.readString()
                val hash = parcel.readString()
                var files: ArrayList<PackageFile>? = null
                if (parcel.readInt() == 0) {
                    files = null
                } else {
                    var nums = parcel.readInt()
                    files = ArrayList(nums)
                    for (i in 0..nums - 1) {
                        files.add(PackageFile.CREATOR.createFromParcel(parcel))
                    }
                }
                return OffLinePackage(moduleName, appModuleStatus, version, url, hash, files)
            }

            override fun newArray(size: Int): Array<OffLinePackage?> {
                return Array<OffLinePackage?>(size) { null }
            }
        }
    }
}
