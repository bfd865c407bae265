/*
 * Parcels a nullable status and a nullable list of User, writing a presence int before each one so
 * that null survives the round trip.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class QueryUserListInfo(
    val status: Int?,
    val userCamps: ArrayList<User>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueryUserListInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is a 0/1 flag before each field, then the status, then the list size followed by
     * each User's own fields. For a null status and two users this writes 0, 1, 2, then both
     * users; an empty list writes 1, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        if (userCamps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(userCamps.size)
            for (item in userCamps) {
                item.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<QueryUserListInfo> {
        override fun createFromParcel(`in`: Parcel): QueryUserListInfo {
            return QueryUserListInfo(
                if (`in`.readInt() == 0) null else `in`.readInt(),
                if (`in`.readInt() == 0) null else ArrayList<User>().apply {
                    val size = `in`.readInt()
                    for (i in 0 until size) {
                        add(User.CREATOR.createFromParcel(`in`))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<QueryUserListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
