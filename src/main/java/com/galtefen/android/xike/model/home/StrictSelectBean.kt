/*
 * Carries a titled recommendation list across Android Parcel boundaries using hand-written
 * serialization. writeToParcel writes the three strings, then a presence flag, then the count and
 * each element. CREATOR.createFromParcel reads them back in exactly that order, so the two sides
 * must change together.
 */
package com.galtefen.android.xike.model.home

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class StrictSelectBean(
    // 推荐列表的主标题
    val categoryTitle: String? = "",
    // 推荐列表的副标题
    val categorySubTitle: String? = "",
    // 点击"更多"之后，跳转到所有的列表页
    val listUrl: String? = "",
    // 推荐列表数据
    val list: List<StrictSelectDetailBean>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryTitle)
        parcel.writeString(categorySubTitle)
        parcel.writeString(listUrl)
        // A null list is written as flag 0 alone, unlike an empty list, which writes flag 1 and
        // then size 0.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                // Elements are written inline, so StrictSelectDetailBean's CREATOR must read back
                // exactly what its writeToParcel writes.
                it.writeToParcel(parcel,flags)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<StrictSelectBean> {
        override fun createFromParcel(parcel: Parcel): StrictSelectBean {
            val categoryTitle = parcel.readString()
            val categorySubTitle = parcel.readString()
            val listUrl = parcel.readString()
            // 0 表示列表为 null
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // For example, flag 1 and size 2 give a two-element ArrayList, with elements read
                // one after another from the parcel.
                ArrayList<StrictSelectDetailBean>(size).apply {
                    for (i in 0 until size) {
                        add(StrictSelectDetailBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return StrictSelectBean(categoryTitle, categorySubTitle, listUrl, list)
        }

        override fun newArray(size: Int): Array<StrictSelectBean?> {
            return arrayOfNulls(size)
        }
    }
}
