/*
 * Describes a storage grant: bucket, folder, request id, expiry text, start and end times, and the
 * nested credentials. It is parcelled as four strings followed by three flagged values. Reads are
 * positional, so the Parcel constructor must mirror writeToParcel exactly.
 */
package com.galtefen.android.xike.service.cos

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CosCredentialInfo(
    val bucket: String? = "",
    val folderName: String? = "",
    val requestId: String? = "",
    val expiration: String? = "",
    val startTime: Long? = 0,
    val expiredTime: Long? = 0,
    val credentials: CosCredentialEntity? = null
) : Parcelable {
    /**
     * Each nullable value is preceded by an int flag: 0 means null and nothing follows; anything
     * else means the value follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() != 0) CosCredentialEntity.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bucket)
        parcel.writeString(folderName)
        parcel.writeString(requestId)
        parcel.writeString(expiration)
        // Example: startTime 5 writes 1 then 5, while a null startTime writes only 0, so the
        // reader skips readLong.
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        } else {
            parcel.writeInt(0)
        }
        if (expiredTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(expiredTime)
        } else {
            parcel.writeInt(0)
        }
        // The nested entity writes its three strings right after the flag, so the reader passes
        // the same parcel to CosCredentialEntity.CREATOR.
        if (credentials != null) {
            parcel.writeInt(1)
            credentials.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<CosCredentialInfo> {
        override fun createFromParcel(parcel: Parcel): CosCredentialInfo {
            return CosCredentialInfo(parcel)
        }

        override fun newArray(size: Int): Array<CosCredentialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
