/*
 * Holds a user's profile fields and a show flag, and writes them to a Parcel as six strings
 * followed by one int. It reads them back in the same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val avatar: String?,
    val nickname: String?,
    val profession: String?,
    val professionCode: String?,
    val sex: String?,
    val userId: String?,
    val shouldShow: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }

            // shouldShow has no null case, so it is read as a plain int where any non-zero value
            // means true. The six strings keep null as null.
            override fun createFromParcel(parcel: Parcel): UserInfo {
                return UserInfo(
                    avatar = parcel.readString(),
                    nickname = parcel.readString(),
                    profession = parcel.readString(),
                    professionCode = parcel.readString(),
                    sex = parcel.readString(),
                    userId = parcel.readString(),
                    shouldShow = parcel.readInt() != 0
                )
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(avatar)
            writeString(nickname)
            writeString(profession)
            writeString(professionCode)
            writeString(sex)
            writeString(userId)
            // The boolean is stored as 1 or 0, and it must stay last to match the read order.
            writeInt(if (shouldShow) 1 else 0)
        }
    }

}
