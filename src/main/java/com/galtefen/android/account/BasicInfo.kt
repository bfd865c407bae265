/*
 * Holds Account's nested user details, parceled in field order with booleans as ints. The
 * bindStatus list is written as a presence flag, then a count, then each ThirdPartyUserInfo in
 * turn. CREATOR rebuilds the list by reading that same sequence. A null list writes flag 0, while
 * an empty list writes flag 1 and count 0, so both come back distinct.
 */
package com.galtefen.android.account

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BasicInfo(
        var uid: Long,
        var mPhone: String? = "",
        var token: String? = "",
        var setPwd: Boolean = false,
        var bindStatus: List<ThirdPartyUserInfo>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(mPhone)
        parcel.writeString(token)
        parcel.writeInt(if (setPwd) 1 else 0)
        // The count goes before the elements so the reader knows how many ThirdPartyUserInfo
        // records to consume.
        bindStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (info in it) {
                info.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicInfo> {
        override fun createFromParcel(parcel: Parcel): BasicInfo {
            return BasicInfo(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0)
                        mutableListOf<ThirdPartyUserInfo>().apply {
                            // Reads the count written by writeToParcel. A count of 0 yields an
                            // empty mutable list, not null.
                            val count = parcel.readInt()
                            for (i in 0 until count) {
                                add(ThirdPartyUserInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    else null
            )
        }

        override fun newArray(size: Int): Array<BasicInfo?> {
            return arrayOfNulls<BasicInfo?>(size)
        }
    }
}
