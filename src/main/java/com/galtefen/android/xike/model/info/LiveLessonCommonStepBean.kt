/*
 * Holds one step of a shared lesson and flattens it into a Parcel so it can pass between Android
 * components. writeToParcel writes the eleven properties in declaration order, with strings as
 * strings and the two flags as 1 or 0 ints. The companion CREATOR rebuilds an instance by reading
 * them back in that same order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

/**
 * 共同课步骤实体对象
 */
data class LiveLessonCommonStepBean(
    val stepOrderNo: String? = "",//步骤序号
    val stepName: String? = "",//名称
    val stepCoverUrl: String? = "",//封面地址
    val businessType: String? = "",//步骤业务编码
    val stepId: String? = "",//步骤id
    val stepStatus: String? = "",//步骤状态，取值见STEP_STATUS_*
    val packageId: String? = "",//商品id
    val canClick: Boolean = true, //默认true，如果false，不可点击
    val clickToast: String? = "",
    val jumpLink: String? = "",//跳转地址
    var needRefresh: Boolean = true//标记是否需要刷新对应列表项
) : Parcelable {

    /**
     * stepStatus holds these codes as strings, so checks must compare strings rather than parsed
     * ints.
     */
    companion object {
        const val STEP_STATUS_LOCK = "0"//锁定
        const val STEP_STATUS_HAS_START_NOT_COMPLETE = "2"//已开始未完成
        const val STEP_STATUS_NOT_COMPLETE = "1"//未完成
        const val STEP_STATUS_HAS_COMPLETE = "3"//已完成

        @JvmField
        val CREATOR: Parcelable.Creator<LiveLessonCommonStepBean> = object : Parcelable.Creator<LiveLessonCommonStepBean> {
            override fun createFromParcel(parcel: Parcel): LiveLessonCommonStepBean {
                // Values are read by position and must match writeToParcel exactly; any nonzero
                // int becomes true for canClick and needRefresh.
                return LiveLessonCommonStepBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LiveLessonCommonStepBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a property here needs the same change in createFromParcel, or
     * later fields are read at the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(stepOrderNo)
        parcel.writeString(stepName)
        parcel.writeString(stepCoverUrl)
        parcel.writeString(businessType)
        parcel.writeString(stepId)
        parcel.writeString(stepStatus)
        parcel.writeString(packageId)
        parcel.writeInt(if (canClick) 1 else 0)
        parcel.writeString(clickToast)
        parcel.writeString(jumpLink)
        parcel.writeInt(if (needRefresh) 1 else 0)
    }
}
