/*
 * Holds an optional list of UserInfoInputListData entries and moves it through a Parcel.
 * writeToParcel emits a presence flag, a count and then each entry's own parcel form. CREATOR
 * reads that same sequence back and hands each entry to UserInfoInputListData.CREATOR.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class UserInfoInputData(val professionInfo: List<UserInfoInputListData>? = emptyList()) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 and then 0, so the reader
        // rebuilds exactly what was sent.
        if (professionInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(professionInfo.size)
            for (item in professionInfo) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoInputData> = object : Parcelable.Creator<UserInfoInputData> {
            override fun createFromParcel(source: Parcel): UserInfoInputData {
                // Two entries arrive as 1, 2, entry, entry, and they must be consumed in that
                // order.
                val str = if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<UserInfoInputListData>(size).apply {
                        repeat(size) { add(UserInfoInputListData.CREATOR.createFromParcel(source)) }
                    }
                }
                return UserInfoInputData(str)
            }

            override fun newArray(size: Int): Array<UserInfoInputData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
