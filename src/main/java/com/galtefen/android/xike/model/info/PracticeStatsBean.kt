/*
 * Carries a practice statistics card through a Parcel, including titles, the current book and
 * level, three counts and a jump link. writeToParcel writes the nine properties in declaration
 * order, and Creator reads them back in that same order, so the two lists must change together.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class PracticeStatsBean(
    val title: String? = "", //标题
    val subTitle: String? = "", //副标题
    val currentBookName: String? = "", //当前课本名称
    val currentLevelCode: String? = "", //当前课本等级码
    val businessType: Int = 0, //业务类型
    val hasCount: Int = 0,
    val totalCount: Int = 0,
    val showCount: Int = 0,
    val jumpUrl: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeStatsBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null string is written as null and read back as null, so the empty-string defaults apply
     * only to Kotlin construction, not to unparcelled copies.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(currentBookName)
        out.writeString(currentLevelCode)
        out.writeInt(businessType)
        out.writeInt(hasCount)
        out.writeInt(totalCount)
        out.writeInt(showCount)
        out.writeString(jumpUrl)
    }

    class Creator : Parcelable.Creator<PracticeStatsBean> {
        override fun createFromParcel(`in`: Parcel): PracticeStatsBean {
            return PracticeStatsBean(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readString(),
            )
        }

        override fun newArray(size: Int): Array<PracticeStatsBean?> {
            return arrayOfNulls(size)
        }
    }
}
