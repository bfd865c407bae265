package app.player.listener

import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.player.PlayInfo
import com.galtefen.android.xike.model.player.TrackBean
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Null-safe converters between player data objects and the SDK Track; a null source gives null,
 * never an empty object.
 */
object TrackConverter {
    val instance: TrackConverter get() = this
    /**
     * 将 [PlayInfo] 转换为喜马拉雅 [Track] 对象。
     * @param pre 播放前 Track 上下文（albumId/albumTitle/expireTime/notAuthTipMsg/payType 等字段）
     * @param currentPlaying 当前播放的内容
     */
    fun fromPlayInfo(pre: Track?, currentPlaying: PlayInfo?): Track? {
        // A missing PlayInfo yields null; pre alone cannot build a Track.
        if (currentPlaying == null) return null
        return Track().apply {
            kind = "track"
            isAuthorized = currentPlaying.isAuthorized
            isPaid = currentPlaying.isPaid
            // Kept before the playPath reads below; moved after them, those fields would copy
            // playPath as it stood before this call.
            currentPlaying.initRealPlayUrl()
            // One path fills playUrl32, playUrl64 and downloadUrl alike.
            playUrl32 = currentPlaying.playPath
            playUrl64 = currentPlaying.playPath
            downloadUrl = currentPlaying.playPath
            coverUrlMiddle = currentPlaying.coverPath
            duration = currentPlaying.duration
            uid = currentPlaying.trackId
            dataId = currentPlaying.trackId
            trackTitle = currentPlaying.title
            // Without pre, albumId, expireTime and payType fall back to 0 and the text fields stay
            // null.
            albumId = pre?.albumId ?: 0L
            albumTitle = pre?.albumTitle
            // PlayInfo 未携带的字段从 pre 透传
            expireTime = pre?.expireTime ?: 0L
            notAuthTipMsg = pre?.notAuthTipMsg
            payType = pre?.payType ?: 0
            // The announcer nickname holds the album title, not a person's name.
            announcer = Announcer().apply {
                nickname = pre?.albumTitle
            }
        }
    }

    /**
     * 把内部播放实体转成喜马拉雅 [Track]，专辑相关字段（封面、专辑信息等）从 [album] 补齐。
     */
    fun fromTrackBean(trackBean: TrackBean?, album: Album, playSource: Int = 8002): Track? {
        if (trackBean == null) return null
        return Track().apply {
            kind = "track"
            isAuthorized = trackBean.isAuthorized
            isPaid = trackBean.isPaid
            // The single album cover fills all three size slots.
            coverUrlMiddle = album.coverPath
            coverUrlLarge = album.coverPath
            coverUrlSmall = album.coverPath
            duration = trackBean.duration
            uid = trackBean.trackId
            dataId = trackBean.trackId
            albumId = trackBean.albumId
            albumTitle = album.title
            trackTitle = trackBean.title
            announcer = Announcer().apply {
                nickname = album.title
            }
            updateStatus = true
            this.playSource = playSource
            expireTime = trackBean.expireTime
            notAuthTipMsg = trackBean.notAuthTipMsg
            payType = album.payType
        }
    }

    /**
     * trackId is read from dataId and trackUid from uid. Both from* methods set these from the
     * same trackId, so they agree after a round trip. fromPlayInfo sets only coverUrlMiddle, so
     * coverPath here reads an unset coverUrlLarge for its tracks.
     */
    fun toTrackBean(currentTrack: Track?): TrackBean? {
        if (currentTrack == null) return null
        return TrackBean(
            isAuthorized = currentTrack.isAuthorized,
            trackId = currentTrack.dataId,
            albumId = currentTrack.albumId,
            title = currentTrack.trackTitle,
            authorizedType = currentTrack.authorizedType,
            coverPath = currentTrack.coverUrlLarge,
            isPaid = currentTrack.isPaid,
            duration = currentTrack.duration,
            trackUid = currentTrack.uid,
            expireTime = currentTrack.expireTime,
            notAuthTipMsg = currentTrack.notAuthTipMsg,
            payType = currentTrack.payType
        )
    }
}
