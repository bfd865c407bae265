/*
 * Describes a course card, covering its picture, titles, button text, teacher link and post-lesson
 * text, plus whether a teacher can be added and whether the lesson has started. It passes through
 * a Parcel by writing and reading eight fields in one fixed order.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

data class ReadPrepareBean(
    val picUrl: String?="", // 课程卡片图片
    val title: String?="", //  课程卡片标题
    val subTitle: String?="", //  课程卡片副标题
    val buttonContent: String?="", //  课程卡片按钮标题
    val addTeacherUrl: String?="", //  加老师数据链接
    val afterCourseContent:String?="", //  课程发布后的文案
    val canAddTeacher:Boolean=false, //  是否可以添加老师
    // 1 代表上课前
    // 2 代表上课后
    val startLessonState:Int= LESSON_STATE_BEFORE,
) : Parcelable {
    companion object {
        /**
         * These are the allowed startLessonState values, but nothing checks a parcelled value
         * against them, so any int read back is kept.
         */
        const val LESSON_STATE_BEFORE = 1
        const val LESSON_STATE_AFTER = 2
        @JvmField
        val CREATOR: Parcelable.Creator<ReadPrepareBean> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(picUrl)
    out.writeString(title)
    out.writeString(subTitle)
    out.writeString(buttonContent)
    out.writeString(addTeacherUrl)
    out.writeString(afterCourseContent)
    // The flag goes out as 1 or 0, and Creator treats any nonzero int as true.
    out.writeInt(if (canAddTeacher) 1 else 0)
    out.writeInt(startLessonState)
    }

    class Creator : Parcelable.Creator<ReadPrepareBean> {
        override fun createFromParcel(`in`: Parcel): ReadPrepareBean {
            return ReadPrepareBean(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt() != 0,
                `in`.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ReadPrepareBean?> {
            return arrayOfNulls(size)
        }
    }
}
