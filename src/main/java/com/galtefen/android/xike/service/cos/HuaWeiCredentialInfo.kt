/*
 * Five nullable strings, each defaulting to empty, made Parcelable by hand. writeToParcel writes
 * them in declaration order and Creator.createFromParcel reads them back in that same order, so
 * both must change together. The companion CREATOR is the object Android looks up to rebuild
 * instances from a parcel.
 */
package com.galtefen.android.xike.service.cos

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HuaWeiCredentialInfo(
    var ak: String? = "",
    var sk: String? = "",
    var endPoint: String? = "",
    var bucketName: String? = "",
    var folderName: String? = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ak)
        out.writeString(sk)
        out.writeString(endPoint)
        out.writeString(bucketName)
        out.writeString(folderName)
    }

    class Creator : Parcelable.Creator<HuaWeiCredentialInfo> {
        override fun createFromParcel(parcel: Parcel): HuaWeiCredentialInfo = HuaWeiCredentialInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<HuaWeiCredentialInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HuaWeiCredentialInfo> = Creator()
    }
}
