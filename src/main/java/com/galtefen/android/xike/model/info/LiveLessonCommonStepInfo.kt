/*
 * Bundles an optional lesson and an optional step into one Parcelable for navigation. Each part is
 * written as a 0 or 1 presence flag, followed, when the flag is 1, by that bean's own fields.
 * createFromParcel reads each flag before handing off to the matching bean CREATOR.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

/**
 * 用于传递跳转数据
 * 1.步骤bean详情
 * 2.课程bean详情
 */

data class LiveLessonCommonStepInfo(
    val lesson: LiveLessonBean? = null,
    val step: LiveLessonCommonStepBean? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveLessonCommonStepInfo> = object : Parcelable.Creator<LiveLessonCommonStepInfo> {
            override fun createFromParcel(parcel: Parcel): LiveLessonCommonStepInfo {
                // The lesson is read before the step because writeToParcel writes it first.
                return LiveLessonCommonStepInfo(
                    if (parcel.readInt() == 0) null else LiveLessonBean.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else LiveLessonCommonStepBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LiveLessonCommonStepInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The nested bean is written inline without its class name, so the reader must already
        // know its concrete type.
        if (this.lesson == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.lesson.writeToParcel(parcel, i)
        }
        if (this.step == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.step.writeToParcel(parcel, i)
        }
    }
}
