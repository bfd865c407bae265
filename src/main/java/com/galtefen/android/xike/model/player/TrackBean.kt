/*
 * Holds one track's metadata as an immutable value and flattens it into an Android Parcel for
 * passing between components. writeToParcel writes all 26 properties in declaration order, and
 * CREATOR.createFromParcel reads them back by position through the primary constructor. Both
 * sequences must therefore change together: a field added, dropped or moved on one side shifts
 * every later read. Booleans travel as ints, and nullable strings go through writeString and
 * readString.
 */
package com.galtefen.android.xike.model.player

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keeps the code shrinker from removing or renaming this class and its members.
 */
@Keep
data class TrackBean(
        val uid: Long = 0L,
        val coverPath: String? = null, // 封面路径
        val updatedAt: Long = 0L, // 更新时间
        val duration: Long = 0L, // 总时长
        val sampleDuration: Long = 0L, // 试播时长
        val status: Long = 0L, // 状态
        val hasRichIntro: Int = 0, // 是否有图文详情
        val playCount: Long = 0L, // 播放数
        val title: String? = null, // 声音标题。
        val trackUid: Long = 0L, // 声音ID。
        val trackId: Long = 0L, // 声音ID。
        val albumId: Long = 0L, // 专辑ID。
        val type: Int = 0, // 类型
        val payType: Int = 0, // 定价方式
        val audioQualityLevel: Int = 0, // 音质等级
        val categoryId: Int = 0, // 分类ID
        val richAudioContent: String? = null,
        val isPublic: String? = null, // 是否公开
        val notAuthTipMsg: String? = null, // 未授权提示信息
        val isAuthorized: Boolean = false, // 是否已授权
        val authorizedTypeId: Int = 0, // 授权类型ID
        val expireTime: Long = 0L, // 到期时间
        val video: Boolean = false, // 是否是视频
        val isPaid: Boolean = false, // 是否是付费
        val isTryOut: Boolean = false, // 是否可试听
        val orderNo: Int = 0 // 排序号
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The order of these writes is the wire format and must match the argument order in
            // createFromParcel.
            writeLong(uid)
            writeString(coverPath)
            writeLong(updatedAt)
            writeLong(duration)
            writeLong(sampleDuration)
            writeLong(status)
            writeInt(hasRichIntro)
            writeLong(playCount)
            writeString(title)
            writeLong(trackUid)
            writeLong(trackId)
            writeLong(albumId)
            writeInt(type)
            writeInt(payType)
            writeInt(audioQualityLevel)
            writeInt(categoryId)
            writeString(richAudioContent)
            writeString(isPublic)
            writeString(notAuthTipMsg)
            // Booleans are written as 1 or 0, and the reader treats any non-zero int as true, so
            // isAuthorized = true writes 1 and reads back as true.
            writeInt((if (isAuthorized) 1 else 0))
            writeInt(authorizedTypeId)
            writeLong(expireTime)
            writeInt((if (video) 1 else 0))
            writeInt((if (isPaid) 1 else 0))
            writeInt((if (isTryOut) 1 else 0))
            writeInt(orderNo)

        }
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TrackBean> {
        override fun createFromParcel(parcel: Parcel): TrackBean {
            // Arguments are read strictly in write order: the third readLong returns duration only
            // because uid, coverPath and updatedAt were consumed first.
            return TrackBean(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt())
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<TrackBean?> {
            return arrayOfNulls(size)
        }
    }
}
