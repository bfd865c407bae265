/*
 * Finds the title, cover and video container views of one row once, so the adapter binds them
 * without repeated lookups.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.videoplayer.ui.R

/**
 * ViewHolder
 */
class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var titleTv: TextView = itemView.findViewById(R.id.title_tv)
    var prefaceIv: ImageView = itemView.findViewById(R.id.preface_iv)
    var videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)

    /**
     * Only the cover image changes; the title and container keep their visibility.
     */
    fun setCoverVisibility(visibility: Int) {
        prefaceIv.visibility = visibility
    }
}
