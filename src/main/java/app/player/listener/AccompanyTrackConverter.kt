/*
 * Turns accompaniment audio beans into an SDK CommonTrackList so they can be handed to the player.
 * buildTrackList packs a single set of loose fields into a one-element bean list and delegates to
 * toCommonTrackList. All per-track field mapping lives in toCommonTrackList.
 */
package app.player.listener

import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.tool.player.AccompanyAudioBean
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track

object AccompanyTrackConverter {
    /**
     * 把伴奏业务数据转换为喜马拉雅 [CommonTrackList]。
     */
    fun toCommonTrackList(list: List<AccompanyAudioBean>?): CommonTrackList<Track>? {
        // Both null and empty input give null, not an empty list.
        if (list.isNullOrEmpty()) return null
        val tracks = list.map { data ->
            Track().apply {
                kind = "track"
                // A track counts as authorized only when it has a non-empty audio URL. That same
                // URL serves as both the download URL and the play URL.
                isAuthorized = !data.audioUrl.isNullOrEmpty()
                downloadUrl = data.audioUrl
                playUrl32 = data.audioUrl
                coverUrlMiddle = data.coverUrl
                // A missing duration or id becomes 0, so several beans without ids all share uid
                // and dataId 0.
                duration = data.duration ?: 0L
                uid = data.id ?: 0L
                dataId = data.id ?: 0L
                trackTitle = data.title
                announcer = Announcer().apply {
                    nickname = data.subTitle
                }
                // Tracks from this path stop when they finish and carry play source 8003, unlike
                // the 8002 default used in TrackConverter.fromTrackBean.
                stopPlayWhileComplete = true
                playSource = 8003
                UtilLog.d("PlayerListUtil",
                    "-----trackList $downloadUrl isAuthorized $isAuthorized")
            }
        }
        UtilLog.d("PlayerListUtil", "-----trackList size ${tracks.size}")
        return CommonTrackList<Track>().apply {
            this.tracks = tracks
        }
    }

    /**
     * The bean built here has no id, so the track gets uid 0. The one-element list is never empty,
     * so the result is non-null despite the nullable return type.
     */
    fun buildTrackList(
        audioUrl: String?,
        coverUrl: String?,
        title: String?,
        subTitle: String?,
        duration: Long?,
    ): CommonTrackList<Track>? {
        val list =
            listOf(AccompanyAudioBean(
                title = title,
                subTitle = subTitle,
                duration = duration,
                coverUrl = coverUrl,
                audioUrl = audioUrl)
            )
        return toCommonTrackList(list)
    }
}
