/*
 * Carries one ad conversion record across process or component boundaries as a Parcelable.
 * writeToParcel and VivoDataCreator.createFromParcel must agree field by field on order and type,
 * and CREATOR exposes the creator where the platform looks for it.
 */
package com.galtefen.android.xike.adcenter

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class VivoData(
    val creativeId: String = "", // 创意ID
    val cvParam: String = "", // 透传参数
    val cvTime: Long, // 转化时间
    val cvType: String, // 转化类型
    val userId: String, // 用户ID
    val dlrSrc: String = "", // 来源渠道商
    val userIdType: String, // 用户ID类型
    val requestId: String = "", // 广告请求ID
    val cvCustom: String = "", // 自定义信息
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(creativeId)
        out.writeString(cvParam)
        out.writeLong(cvTime)
        out.writeString(cvType)
        out.writeString(userId)
        out.writeString(dlrSrc)
        out.writeString(userIdType)
        out.writeString(requestId)
        out.writeString(cvCustom)
    }

    class VivoDataCreator : Parcelable.Creator<VivoData> {

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. Each string is
         * force-unwrapped, so a null in any string slot throws here.
         */
        override fun createFromParcel(parcel: Parcel): VivoData = VivoData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<VivoData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VivoData> = VivoDataCreator()
    }
}
