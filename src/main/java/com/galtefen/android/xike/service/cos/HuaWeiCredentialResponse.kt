/*
 * Response envelope with two ints, a message and optional nested info, made Parcelable by hand.
 * writeToParcel writes ret, code and message, then a 1 or 0 flag telling the reader whether the
 * nested info's five strings follow. Creator reads in the same order and hands the nested part to
 * HuaWeiCredentialInfo.CREATOR.
 */
package com.galtefen.android.xike.service.cos

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HuaWeiCredentialResponse(
    var ret: Int = 0,
    var code: Int = 0,
    var message: String?,
    var data: HuaWeiCredentialInfo?
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(ret)
        out.writeInt(code)
        out.writeString(message)
        if (data != null) {
            out.writeInt(1)
            // The nested fields are written inline into this same parcel, directly after the flag.
            data?.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<HuaWeiCredentialResponse> {
        override fun createFromParcel(parcel: Parcel): HuaWeiCredentialResponse = HuaWeiCredentialResponse(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else HuaWeiCredentialInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<HuaWeiCredentialResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HuaWeiCredentialResponse> = Creator()
    }
}
