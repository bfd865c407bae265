/*
 * Carries a campus name and an optional order list through a Parcel, so writeToParcel and
 * Creator.createFromParcel must keep the same field order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class CampOrders(
    val campus: String? = "", val orders: List<OrderInfo>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(campus)
        // A leading 0 or 1 flag keeps a null list distinct from an empty one after the round trip.
        if (orders == null) {
            out.writeInt(  0 )
        } else {
            out.writeInt( 1     )
            out.writeInt( orders.size   )
            for (info in orders){
                info.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<CampOrders> {
        override fun createFromParcel(parcel: Parcel): CampOrders {
            val s = parcel.readString()
            var list: ArrayList<OrderInfo>? = null
            val i = parcel.readInt()
            // Flag 0 leaves the list null; otherwise the size comes next, then that many OrderInfo
            // entries.
            if (i != 0) {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) { list!!.add(OrderInfo.CREATOR.createFromParcel(parcel)) }
            }
            return CampOrders(s, list)
        }

        override fun newArray(size: Int): Array<CampOrders?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampOrders> = Creator()
    }
}
