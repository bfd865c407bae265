/*
 * Parcelable record of six nullable strings: id, uid, type, msg, brand and platform. writeToParcel
 * writes them in declaration order, and CREATOR passes six readString results to the constructor
 * in that same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class UserLogReportRetBean(val id: String?, val uid: String?, val type: String?
                                  , val msg: String?, val brand: String?, val platform: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field is a string, so a change to this order must also be made in createFromParcel, or
     * values silently land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uid)
        dest.writeString(type)
        dest.writeString(msg)
        dest.writeString(brand)
        dest.writeString(platform)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLogReportRetBean> = object : Parcelable.Creator<UserLogReportRetBean> {
            override fun createFromParcel(source: Parcel): UserLogReportRetBean = UserLogReportRetBean(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<UserLogReportRetBean?> = arrayOfNulls(size)
        }
    }
}
