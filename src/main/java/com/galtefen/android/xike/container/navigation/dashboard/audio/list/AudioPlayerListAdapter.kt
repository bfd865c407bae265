/*
 * Binds TrackBean rows for the audio playlist and supports load-more. It tracks which track id is
 * current and whether playback is running. setPlayingTrackId and updatePlayingState redraw only
 * the rows they affect. convert styles each row by comparing its trackId with the current id,
 * covering the animation, index, bold title and colour, try-out label and info icon.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.player.TrackBean

import app.util2.TextFormatUtil

class AudioPlayerListAdapter(private val onItemClick: (TrackBean) -> Unit) :
    BaseQuickAdapter<TrackBean, BaseViewHolder>(R.layout.item_audio_player_list_layout), LoadMoreModule {

    // 是否正在播放
    private var playing = false

    // 当前播放的音频ID
    private var playingTrackId: Long = -1L

    /**
     * 设置正在播放的音频ID
     **/
    fun setPlayingTrackId(trackId: Long) {
        // Both indexes are looked up before the id changes, so the old row loses its highlight and
        // the new row gains it. If the id is the same, that row is just notified twice.
        val oldIndex = data.indexOfFirst { it.trackId == playingTrackId }
        val newIndex = data.indexOfFirst { it.trackId == trackId }
        playingTrackId = trackId
        if (oldIndex != -1) notifyItemChanged(oldIndex)
        if (newIndex != -1) notifyItemChanged(newIndex)
    }

    /**
     * 更新正在播放的状态
     **/
    fun updatePlayingState(isPlaying: Boolean) {
        playing = isPlaying
        // Only the current row is redrawn so its animation can pause or resume.
        val index = data.indexOfFirst { it.trackId == playingTrackId }
        if (index != -1) notifyItemChanged(index)
    }

    override fun convert(holder: BaseViewHolder, item: TrackBean) {
        // The highlight follows the track id, not the position, so it survives data changes that
        // shift rows.
        val isPlaying = item.trackId == playingTrackId

        holder.setVisible(R.id.iv_player_list_item_playing, isPlaying)
        // On the current row the animation takes the place of the order number.
        holder.setGone(R.id.tv_player_list_item_index, isPlaying)

        if (isPlaying) {
            val lottieView = holder.getView<LottieAnimationView>(R.id.iv_player_list_item_playing)
            // Resume and pause keep the animation's progress instead of restarting it.
            if (playing) lottieView.resumeAnimation() else lottieView.pauseAnimation()
        }

        holder.setText(R.id.tv_player_list_item_index, item.orderNo.toString())
        holder.setText(R.id.tv_player_list_item_title, item.title.orEmpty())

        val titleView = holder.getView<TextView>(R.id.tv_player_list_item_title)
        titleView.typeface =
            if (isPlaying) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        titleView.setTextColor(
            ContextCompat.getColor(
                titleView.context,
                if (isPlaying) R.color.color_ff2e2e2e else R.color.color_ff969696
            )
        )

        holder.setText(R.id.tv_player_list_item_duration, formatDuration(item.duration))
        holder.setText(R.id.tv_player_list_item_play_count, TextFormatUtil.formatCount(item.playCount))
        // The try-out label appears only on try-out tracks that are not the current one.
        holder.setGone(R.id.tLabel, !item.isTryOut || isPlaying)
        holder.setGone(R.id.iv_player_list_item_info, !isPlaying)

        // The listener is set again on every bind, so a recycled view always reports its current
        // item.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    @SuppressLint("DefaultLocale")
    fun formatDuration(second: Long): String {
        // For example, 125 gives "02:05". Minutes are not wrapped into hours, so 3725 gives
        // "62:05".
        val minutes = second / 60
        val seconds = second % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
