/*
 * Wraps a credential reply: ret and code ints, a message, and an optional CosCredentialInfo
 * payload. Parcels hold the two ints, the message, then a flag int before the payload. The Parcel
 * constructor reads them back in that same order.
 */
package com.galtefen.android.xike.service.cos

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * @Description: 临时密钥最外层基础返回类
 */
@Keep
data class CosCredentialResponse(
    val ret: Int = 0,
    val code: Int = 0,
    val message: String?,
    val data: CosCredentialInfo?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CosCredentialInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        parcel.writeInt(code)
        parcel.writeString(message)
        // Flag 1 is followed by the info's own fields; flag 0 means data is null and nothing more
        // is written.
        if (data != null) {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<CosCredentialResponse> {
        override fun createFromParcel(parcel: Parcel): CosCredentialResponse {
            return CosCredentialResponse(parcel)
        }

        override fun newArray(size: Int): Array<CosCredentialResponse?> {
            return arrayOfNulls(size)
        }
    }
}
