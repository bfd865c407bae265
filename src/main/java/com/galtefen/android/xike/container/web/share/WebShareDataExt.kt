/*
 * Carries the optional extra share fields, which toShareParams maps to the ShareModel's userName
 * and path. It parcels both strings in order and reads them back in the same order. WebShareData
 * writes it inline after its presence marker.
 */
package com.galtefen.android.xike.container.web.share

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class WebShareDataExt(
    val userName: String? = "",
    val webPageUrl: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(webPageUrl)
    }

    class WebShareDataExtCreator : Parcelable.Creator<WebShareDataExt> {
        /**
         * There is no non-null assertion here, so both fields may come back null.
         */
        override fun createFromParcel(parcel: Parcel): WebShareDataExt {
            return WebShareDataExt(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WebShareDataExt?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = WebShareDataExtCreator()
    }
}
