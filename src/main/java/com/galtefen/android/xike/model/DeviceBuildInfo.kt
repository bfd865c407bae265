/*
 * Carries the status bar and navigation bar heights as a Parcelable, so they can be passed between
 * Android components; createFromParcel reads the two ints back in the same order that
 * writeToParcel writes them.
 */
package com.galtefen.android.xike.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceBuildInfo(
        val statusBarHeight: Int,
        val navBarHeight: Int
):Parcelable {

    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        out.writeInt(statusBarHeight)
        out.writeInt(navBarHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBuildInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceBuildInfo {
            // Kotlin evaluates arguments left to right, so statusBarHeight gets the first int
            // written and navBarHeight the second.
            return DeviceBuildInfo(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<DeviceBuildInfo?> {
            return arrayOfNulls(size)
        }
    }

}
