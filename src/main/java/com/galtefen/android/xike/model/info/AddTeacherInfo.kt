/*
 * Holds a teacher-added flag and three optional strings that writeToParcel and
 * CREATOR.createFromParcel handle in the same fixed order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class AddTeacherInfo(
    val addedTeacher: Boolean, val bizType: String? = "",
    val groupCode: String? = "", val redirectUrl: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as an int, 1 for true and 0 for false. createFromParcel turns any
        // nonzero value back into true.
        parcel.writeInt(if (addedTeacher) 1 else 0)
        parcel.writeString(bizType)
        parcel.writeString(groupCode)
        parcel.writeString(redirectUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddTeacherInfo> {
        override fun createFromParcel(parcel: Parcel): AddTeacherInfo {
            return AddTeacherInfo(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AddTeacherInfo?> {
            return arrayOfNulls(size)
        }
    }
}
