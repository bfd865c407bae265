/*
 * Parcels a single linked third-party identity. The nullable int id is sent as a presence flag,
 * followed by its value only when set, and the two strings come after. The companion serves as the
 * Parcelable creator and also holds the third-party name constants.
 */
package com.galtefen.android.account

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ThirdPartyUserInfo(
        var thirdpartyId: Int? = null,
        var thirdpartyName: String? = "",
        var thirdpartyNickname: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local so the null check can smart-cast it. For id 7 this
        // writes 1 then 7, and for null it writes just 0.
        val id = thirdpartyId
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(thirdpartyName)
        parcel.writeString(thirdpartyNickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThirdPartyUserInfo> {

        const val THIRD_PARTY_NAME_QQ = "qzone"
        const val THIRD_PARTY_NAME_WEIXIN = "weixin"
        const val THIRD_PARTY_NAME_SINA = "tSina"

        override fun createFromParcel(parcel: Parcel): ThirdPartyUserInfo {
            return ThirdPartyUserInfo(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ThirdPartyUserInfo?> {
            return arrayOfNulls<ThirdPartyUserInfo?>(size)
        }
    }
}
