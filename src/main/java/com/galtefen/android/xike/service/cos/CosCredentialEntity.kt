/*
 * Holds a temporary secret id, secret key and session token, and flattens them to a Parcel as
 * three strings. CosCredentialInfo nests it inside its own parcel.
 */
package com.galtefen.android.xike.service.cos

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CosCredentialEntity(
    val tmpSecretId: String? = "",
    val tmpSecretKey: String? = "",
    val sessionToken: String? = ""
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel wrote them; reordering either side silently
     * swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tmpSecretId)
        parcel.writeString(tmpSecretKey)
        parcel.writeString(sessionToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CosCredentialEntity> {
        override fun createFromParcel(parcel: Parcel): CosCredentialEntity {
            return CosCredentialEntity(parcel)
        }

        override fun newArray(size: Int): Array<CosCredentialEntity?> {
            return arrayOfNulls(size)
        }
    }

}
