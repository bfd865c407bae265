/*
 * Pairs an optional list of QueryProfessionBean with a type string, and parcels both. The list
 * goes first as a presence flag, a count and each bean's own parcel form, followed by the type
 * string. createFromParcel reads the values back in that order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class UserInfoInputListData(
    val professionDtoList: List<QueryProfessionBean>? = emptyList(),
    val type: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes only 0, while an empty list writes 1 and then 0, so null and empty stay
        // distinct.
        if (professionDtoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(professionDtoList.size)
            for (bean in professionDtoList) {
                bean.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion itself is named CREATOR, and UserInfoInputData calls it under that name.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoInputListData> {
        override fun createFromParcel(parcel: Parcel): UserInfoInputListData {
            val list = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<QueryProfessionBean>(size).apply {
                    repeat(size) { add(QueryProfessionBean.CREATOR.createFromParcel(parcel)) }
                }
            }
            val type = parcel.readString()
            return UserInfoInputListData(list, type)
        }

        override fun newArray(size: Int): Array<UserInfoInputListData?> {
            return arrayOfNulls(size)
        }
    }
}
