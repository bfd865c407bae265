/*
 * Carries the camp, semester, order number and order time strings of one order as a Parcelable. It
 * writes the four values in declaration order and reads them back by position through CREATOR.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo(
    val campId: String? = "",
    val semesterId: String? = "",
    val orderNo: String? = "",
    val orderTime: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(campId)
        parcel.writeString(semesterId)
        parcel.writeString(orderNo)
        parcel.writeString(orderTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderInfo> {
        /**
         * The four readString calls are positional, so they must stay in the order writeToParcel
         * used.
         */
        override fun createFromParcel(parcel: Parcel): OrderInfo {
            return OrderInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
