/*
 * A Parcelable home payload that holds a nullable list of nullable lesson beans and an optional
 * stats block. writeToParcel writes a presence flag for the list, its size, and a flag before
 * every element, followed by a flag and body for statsInfo. createFromParcel reads the same
 * sequence back in that order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills statsInfo from the JSON key nceExtraEntranceDto, and it stays null when that key is
 * absent.
 */
data class HomeInfo(val myLessons: List<MyLessonsInfoBean?>?, @SerializedName("nceExtraEntranceDto") val statsInfo: StatsInfoBean? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (myLessons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(myLessons.size)
            for (bean in myLessons) {
                // A flag on each element keeps null entries in place. For example, [a, null]
                // writes 1, 2, 1, a's body, 0.
                if (bean == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    bean.writeToParcel(out, flags)
                }
            }
        }
        if (statsInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            statsInfo.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeInfo> = object : Parcelable.Creator<HomeInfo> {
            override fun createFromParcel(parcel: Parcel): HomeInfo {
                val myLessons: ArrayList<MyLessonsInfoBean?>?
                if (parcel.readInt() == 0) {
                    myLessons = null
                } else {
                    val n = parcel.readInt()
                    myLessons = ArrayList<MyLessonsInfoBean?>(n)
                    for (i in 0 until n) {
                        // A zero flag adds a null entry, so the list keeps its original length and
                        // positions.
                        myLessons.add(if (parcel.readInt() == 0) null else MyLessonsInfoBean.CREATOR.createFromParcel(parcel))
                    }
                }
                // statsInfo is read last because it was written after the whole list.
                val statsInfo: StatsInfoBean? = if (parcel.readInt() == 0) null else StatsInfoBean.CREATOR.createFromParcel(parcel)
                return HomeInfo(myLessons, statsInfo)
            }

            override fun newArray(size: Int): Array<HomeInfo?> = arrayOfNulls(size)
        }
    }
}
