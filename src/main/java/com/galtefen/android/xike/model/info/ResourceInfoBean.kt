/*
 * Carries a camp id and two nullable URL strings, and turns them into an Android Parcel and back.
 * The creator must read the fields in the same order that writeToParcel writes them.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class ResourceInfoBean(
    val campId: Long,
    val directUrl: String? = "",
    val resourceUrl: String? = "",
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResourceInfoBean> {
            override fun newArray(size: Int): Array<ResourceInfoBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ResourceInfoBean {
                return ResourceInfoBean(
                    campId = parcel.readLong(),
                    directUrl = parcel.readString(),
                    resourceUrl = parcel.readString(),
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Write order (long, then two strings) must match createFromParcel. A null string is
            // written and read back as null, so the empty-string defaults apply only to direct
            // construction.
            writeLong(campId)
            writeString(directUrl)
            writeString(resourceUrl)
        }
    }
}
