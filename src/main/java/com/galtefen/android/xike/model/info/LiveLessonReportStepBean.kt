/*
 * Carries one daily-report step and makes it Parcelable. It writes stepOrderNo, stepName,
 * cmsLessonState as an int and reportUrl, then reads them back in that order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

/**
 * 日报步骤bean
 */
data class LiveLessonReportStepBean(
    val stepOrderNo: String? = "",
    val stepName: String? = "",
    val cmsLessonState: Int = 0,
    val reportUrl: String? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveLessonReportStepBean> = object : Parcelable.Creator<LiveLessonReportStepBean> {
            // Reads four values by position; a null reportUrl is written as a null string and
            // comes back null.
            override fun createFromParcel(parcel: Parcel): LiveLessonReportStepBean {
                return LiveLessonReportStepBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LiveLessonReportStepBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any new field must be written here and read in createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(stepOrderNo)
        parcel.writeString(stepName)
        parcel.writeInt(cmsLessonState)
        parcel.writeString(reportUrl)
    }
}
