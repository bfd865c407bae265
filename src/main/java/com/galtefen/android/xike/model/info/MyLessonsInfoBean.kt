/*
 * Holds one lesson entry as a Parcelable value so it can be passed through a Parcel. writeToParcel
 * emits the twelve string fields, then the two optional nested beans, and CREATOR.createFromParcel
 * reads them back in that same order. Each nested bean is preceded by an int flag, so a null bean
 * survives the round trip. needCountDown derives a countdown decision from the nested live-lesson
 * bean.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class MyLessonsInfoBean(
    val chapterNo: String? = "",
    val coverUrl: String? = "",
    val subTitle: String? = "",
    val index: String? = "",
    val businessType: String? = "",
    val title: String? = "",
    val bookId: String? = "",
    val nextChapterId: String? = "",
    val campId: String? = "",
    val bookStyle: String? = "",
    val levelCode: String? = "",
    val subBusinessType: String? = "",
    val liveInfoDto: LiveLessonBean? = null,
    val studyPreparationDto: ReadPrepareBean? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chapterNo)
        parcel.writeString(coverUrl)
        parcel.writeString(subTitle)
        parcel.writeString(index)
        parcel.writeString(businessType)
        parcel.writeString(title)
        parcel.writeString(bookId)
        parcel.writeString(nextChapterId)
        parcel.writeString(campId)
        parcel.writeString(bookStyle)
        parcel.writeString(levelCode)
        parcel.writeString(subBusinessType)
        // Writes 0 for a missing bean, or 1 followed by the bean's own fields; createFromParcel
        // reads this flag before deciding whether to call the nested CREATOR.
        if (liveInfoDto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            liveInfoDto.writeToParcel(parcel, flags)
        }
        if (studyPreparationDto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            studyPreparationDto.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyLessonsInfoBean> {
        override fun createFromParcel(parcel: Parcel): MyLessonsInfoBean {
            // These reads must mirror writeToParcel's order exactly, because a Parcel carries no
            // field names; swapping two reads would silently put values in the wrong fields.
            val chapterNo = parcel.readString()
            val coverUrl = parcel.readString()
            val subTitle = parcel.readString()
            val index = parcel.readString()
            val businessType = parcel.readString()
            val title = parcel.readString()
            val bookId = parcel.readString()
            val nextChapterId = parcel.readString()
            val campId = parcel.readString()
            val bookStyle = parcel.readString()
            val levelCode = parcel.readString()
            val subBusinessType = parcel.readString()
            // Kotlin evaluates arguments left to right, so the live-lesson flag and bean are read
            // before the preparation flag, matching the write order.
            return MyLessonsInfoBean(
                chapterNo, coverUrl, subTitle,
                index, businessType, title,
                bookId, nextChapterId, campId,
                bookStyle, levelCode,
                subBusinessType,
                if (parcel.readInt() == 0) null else LiveLessonBean.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ReadPrepareBean.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<MyLessonsInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns true only when subBusinessType is exactly "-2", liveInfoDto is present and it
     * reports true itself; for example, "-2" with a null liveInfoDto yields false.
     */
    fun needCountDown(): Boolean {
        if (subBusinessType == "-2") {
            return liveInfoDto?.needCountDown()?:false
        } else {
            return false
        }
    }
}
