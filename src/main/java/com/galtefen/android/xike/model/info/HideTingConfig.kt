/*
 * A hand-written Parcelable that pairs a version string with a list of channel strings.
 * writeToParcel and CREATOR must keep the same field order, string first and then list, because
 * the parcel is read back by position.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class HideTingConfig(
    val hideTingTabVersion: String? = "",
    val channelList: List<String>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hideTingTabVersion)
        out.writeStringList(channelList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HideTingConfig> =
            object : Parcelable.Creator<HideTingConfig> {
                override fun createFromParcel(parcel: Parcel): HideTingConfig =
                    HideTingConfig(
                        parcel.readString(),
                        parcel.createStringArrayList()
                    )

                override fun newArray(size: Int): Array<HideTingConfig?> = arrayOfNulls(size)
            }
    }

}
