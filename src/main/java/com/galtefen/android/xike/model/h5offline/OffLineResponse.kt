/*
 * Passes an app name and its optional package list through a Parcel. The list is written as a null
 * flag and a count, followed by each OffLinePackage's own encoding. CREATOR reads the fields back
 * in exactly the order they were written.
 */
package com.galtefen.android.xike.model.h5offline

import android.os.Parcel
import android.os.Parcelable

data class OffLineResponse( var appName: String?,
                            var packages: List<OffLinePackage>?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(appName)
        // For example, two packages write appName, 1 and 2, then both packages' fields in
        // sequence. A null list writes only appName and 0.
        if (packages == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(packages!!.size)
            for (olp in packages!!) {
                olp.writeToParcel(out, i)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffLineResponse> = object : Parcelable.Creator<OffLineResponse> {
            override fun createFromParcel(`in`: Parcel): OffLineResponse {
                val appName = `in`.readString()
                var packages: ArrayList<OffLinePackage>? = null
                // Any nonzero flag is treated as meaning a list is present.
                if (`in`.readInt() == 0) {
                    packages = null
                } else {
                    var nums = `in`.readInt()
                    packages = ArrayList(nums)
                    for (i in 0..nums - 1) {
                        packages.add(OffLinePackage.CREATOR.createFromParcel(`in`))
                    }
                }
                return OffLineResponse(appName, packages)
            }

            override fun newArray(size: Int): Array<OffLineResponse?> {
                return Array<OffLineResponse?>(size) { null }
            }
        }
    }
}
