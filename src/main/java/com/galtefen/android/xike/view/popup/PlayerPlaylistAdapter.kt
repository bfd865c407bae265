/*
 * Binds TrackBean items into playlist rows and marks the row at the current position with a Lottie
 * animation, a bold title and highlight colours. The host sets the current position, the play
 * state and the order. Position changes redraw every row, while play-state changes redraw only the
 * current row. Row clicks report an index that is reversed when the order is DESC.
 */
package com.galtefen.android.xike.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.baijiayun.live.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.model.player.TrackBean

class PlayerPlaylistAdapter(
    private val mContext: Context
) : BaseQuickAdapter<TrackBean,BaseViewHolder>(R.layout.item_player_playlist), LoadMoreModule {
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Compared against layout positions, not the reversed index, so it names the displayed row.
     */
    private var mCurrentPosition = 0

    private var mPlayOrder = PlayOrder.ASC
    private var isPlaying = false

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentPosition(position: Int) {
        UtilLog.d("PlayerPlaylistAdapter", "setCurrentPosition: $position")
        mCurrentPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun setPlayOrder(playOrder: PlayOrder) {
        mPlayOrder = playOrder
    }

    fun updatePlayingState(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        val itemCount = itemCount
        // Out-of-range positions, such as 0 on an empty list, are skipped so notifyItemChanged is
        // never called for a row that does not exist.
        if (mCurrentPosition in 0 until itemCount) {
            notifyItemChanged(mCurrentPosition)
        }
    }

    @SuppressLint("DefaultLocale")
    override fun convert(holder: BaseViewHolder, item: TrackBean) {
        val layoutPosition = holder.layoutPosition
        // In DESC with 10 items, layout position 0 yields index 9 and position 9 yields 0.
        val index: Int = if (mPlayOrder == PlayOrder.ASC) {
            layoutPosition
        } else {
            data.size - 1 - layoutPosition
        }

        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(index, item)
        }

        // This local shadows the field: here it means this row is current, while the field read
        // below through the this@ qualifier says whether playback is running.
        val isPlaying = layoutPosition == mCurrentPosition
        holder.setVisible(R.id.anim_play, isPlaying)
        holder.setGone(R.id.tv_order, isPlaying)
        // The try button shows only on non-current rows whose item is a try-out.
        holder.setGone(R.id.btn_try, isPlaying || !item.isTryOut)

        // 播放动画
        if (isPlaying) {
            val lottieAnimationView = holder.getView<LottieAnimationView>(R.id.anim_play)
            if (this@PlayerPlaylistAdapter.isPlaying) {
                lottieAnimationView.resumeAnimation()
            } else {
                lottieAnimationView.pauseAnimation()
            }
        }

        holder.setText(R.id.tv_order, item.orderNo.toString())
        holder.setText(R.id.tv_title, item.title)
        // Duration is split as seconds: 125 formats as 02:05, and 6000 gives 100:00.
        holder.setText(R.id.tv_duration,
            String.format("%02d:%02d", item.duration / 60, item.duration % 60))

        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.typeface = Typeface.defaultFromStyle(
            if (isPlaying) Typeface.BOLD else Typeface.NORMAL)
        tvTitle.setTextColor(ContextCompat.getColor(
            mContext,
            if (isPlaying) R.color.main
            else R.color.textPrimary))
        holder.setTextColor(R.id.tv_duration, ContextCompat.getColor(
            mContext,
            if (isPlaying) android.R.color.white
            else R.color.textPrimary))
    }

    interface OnItemClickListener {
        fun onItemClick(index : Int, trackBean: TrackBean?)
    }
}
