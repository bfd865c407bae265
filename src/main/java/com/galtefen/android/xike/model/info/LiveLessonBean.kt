/*
 * Holds one live lesson's data, from its status, times and teacher details through its
 * before-class and after-class step lists and report, and passes it between Android components as
 * a Parcelable. writeToParcel and Creator.createFromParcel must handle the same fields in the same
 * order, because a Parcel carries no field names. Adding, removing or moving a constructor field
 * means changing both methods together. The helper methods use liveStatus and the second-based
 * times to decide whether the room can be entered and whether a countdown is shown.
 */
package com.galtefen.android.xike.model.info

import android.os.Parcel
import android.os.Parcelable

/**
 * The three client-side flags at the end default to false and are still written to the parcel, so
 * their values survive a round trip.
 */
data class LiveLessonBean(
    // 直播状态：1：未开始、2：直播中、3：已结束
    val liveStatus: Int,
    // 直播名称
    val liveTitle: String? = "",
    // 课程封面
    val coverUrl: String? = "",
    // 老师封面
    val teacherCoverUrl: String? = "",
    // 老师名称
    val liveTeacher: String? = "",
    // 老师标题
    val teacherTitle: String?="",
    // 上课时间（秒）
    val liveStartTime: Long,
    // 可进教室时间（秒）
    val liveEnterTime: Long,
    // 上课时间文案
    val liveTimeRange: String = "",
    // 课节类型
    val liveBroadcastClassType: String = "",
    // 课节时长（秒）
    val liveDuration: Long,
    // 观看人次
    val watchCount: Long,
    // 直播间ID
    val roomId: String? = "",
    // 教师编号
    val teacherCode: String? = "",
    // 学生编号
    val studentCode: String? = "",
    // 合作方key
    val partnerKey: String? = "",
    // 回放票据
    val replayToken: String? = "",
    // 学期id
    val semesterId: String? = "",
    // 课前流程
    var previewBeforeClassStepVOList: List<LiveLessonCommonStepBean>? = null,
    // 课后流程
    var practiceAfterClassStepVOList: List<LiveLessonCommonStepBean>? = null,
    // 课前课间学习目标
    val wordsGuide: String? = "",
    // 学习报告
    val studyReportStepVO: LiveLessonReportStepBean? = null,
    // 自定义属性，是否为第一节课
    var isFirstLesson: Boolean = false,
    // 自定义属性，是否为最后一节课
    var isLastLesson: Boolean = false,
    // 自定义属性，当前是否为展开状态
    var expand: Boolean = false
) : Parcelable {

    /**
     * LIVE_STATUS_END and LESSON_STATUS_FINISH both equal 3, so a check against either constant
     * matches the same number.
     */
    companion object {
        // LiveStatus
        // 未开始 即将进入
        const val LIVE_STATUS_NOT_START = 1
        // 正在直播
        const val LIVE_STATUS_LIVING = 2
        // 已结束
        const val LIVE_STATUS_END = 3
        // LessonStatus
        // 课程已经结束
        const val LESSON_STATUS_FINISH = 3

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LiveLessonBean> = Creator()
    }

    class Creator : Parcelable.Creator<LiveLessonBean> {

        override fun createFromParcel(parcel: Parcel): LiveLessonBean {
            // Arguments follow constructor order and mirror writeToParcel. Each nullable object is
            // preceded by an int flag, 0 for null and 1 for present. liveTimeRange and
            // liveBroadcastClassType have non-null types, so writeToParcel never writes null for
            // them, and the !! reads rely on that.
            return LiveLessonBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // After a flag of 1 comes the element count and then each step in turn,
                    // matching the write at 153.
                    ArrayList<LiveLessonCommonStepBean>().apply {
                        // The count is read once, when the range is built and before any element
                        // is read. For example, a flag of 1 and a count of 2 lead to two
                        // createFromParcel calls.
                        for (i in 0 until parcel.readInt()) {
                            this.add(LiveLessonCommonStepBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    ArrayList<LiveLessonCommonStepBean>().apply {
                        for (i in 0 until parcel.readInt()) {
                            this.add(LiveLessonCommonStepBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else LiveLessonReportStepBean.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Parcel uses this to build arrays of this type, and every entry starts as null.
         */
        override fun newArray(size: Int): Array<LiveLessonBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            this.writeInt(liveStatus)
            this.writeString(liveTitle)
            this.writeString(coverUrl)
            this.writeString(teacherCoverUrl)
            this.writeString(liveTeacher)
            this.writeString(teacherTitle)
            this.writeLong(liveStartTime)
            this.writeLong(liveEnterTime)
            this.writeString(liveTimeRange)
            this.writeString(liveBroadcastClassType)
            this.writeLong(liveDuration)
            this.writeLong(watchCount)
            this.writeString(roomId)
            this.writeString(teacherCode)
            this.writeString(studentCode)
            this.writeString(partnerKey)
            this.writeString(replayToken)
            this.writeString(semesterId)
            // A null list is written as a single 0 with no count, so the reader skips straight to
            // the next field.
            if (previewBeforeClassStepVOList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The size goes before the elements so the reader knows how many steps to rebuild.
                dest.writeInt(previewBeforeClassStepVOList!!.size)
                previewBeforeClassStepVOList?.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            if (practiceAfterClassStepVOList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(practiceAfterClassStepVOList!!.size)
                practiceAfterClassStepVOList?.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            this.writeString(wordsGuide)
            if (studyReportStepVO == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The report's own fields follow its flag of 1, in the order its CREATOR reads
                // them.
                studyReportStepVO.writeToParcel(dest, flags)
            }
            // Booleans are written as 1 or 0 and read back with != 0.
            this.writeInt(if (isFirstLesson) 1 else 0)
            this.writeInt(if (isLastLesson) 1 else 0)
            this.writeInt(if (expand) 1 else 0)
        }
    }

    /**
     * 是否可进入直播间
     */
    fun canEnterLive(): Boolean = when {
        // 直播中，直接返回ture
        liveStatus == LIVE_STATUS_LIVING -> true
        // 直播结束，直接返回false
        liveStatus == LIVE_STATUS_END -> false
        // 当前时间超进教室时间，返回ture，否则返回false
        else -> System.currentTimeMillis() / 1000 > liveEnterTime
    }

    /**
     * 是否为单环节课（课前课后流程均为空）
     */
    fun isSingleStep(): Boolean {
        // Null and empty lists count the same, so any mix of null and empty lists makes the lesson
        // single-step.
        return (previewBeforeClassStepVOList == null || previewBeforeClassStepVOList!!.isEmpty()) &&
                (practiceAfterClassStepVOList == null || practiceAfterClassStepVOList!!.isEmpty())
    }

    /**
     * 是否展示倒计时进入直播间
     * status 是未开始并且开始直播时间距离现在的小于12小时 显示下xx小时xx分xx秒进入直播间
     */
    fun needCountDown() : Boolean {
        // Only a lesson that has not started can show a countdown; a live or ended lesson returns
        // false at once.
        if (liveStatus != LIVE_STATUS_NOT_START) {
            return false
        }
        // 上课时间距离当前时间的差距值（秒）
        val difValue = liveStartTime - System.currentTimeMillis() / 1000
        // The gap is in seconds, and a start time already past gives a negative gap and no
        // countdown, while a gap of 0 still passes. Integer division sets the cutoff: 43,199 s
        // gives 11 hours and shows the countdown, while 43,200 s gives 12 and does not.
        if (difValue < 0) {
            return false
        }
        // 秒转小时
        val hour = difValue / 60 / 60
        // 小于12 显示倒计时
        return hour < 12
    }

}
