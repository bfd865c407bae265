/*
 * Shows VideoInfoModel items in a RecyclerView, each row with its title and a cover image loaded
 * by Glide. setNewData replaces the whole list, and a row's cover shows while attached to the
 * window and hides once detached.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel

/**
 * 列表适配器
 */
class VideoAdapter : RecyclerView.Adapter<VideoViewHolder>() {
    /**
     * Owned copy of the items; setNewData refills it, so later edits to the caller's list are not
     * seen.
     */
    private val videoModelList = arrayListOf<VideoInfoModel>()
    override fun getItemCount(): Int = videoModelList.size


    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: ArrayList<VideoInfoModel>) {
        videoModelList.clear()
        videoModelList.addAll(data)
        // Whole-list refresh, since no per-item change is tracked; an empty list leaves zero rows.
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val videoInfoModel = videoModelList[position]
        holder.titleTv.text = videoInfoModel.title
        Glide.with(holder.itemView.context)
            .load(videoInfoModel.prefaceUrl)
            .into(holder.prefaceIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_video, parent, false)

        return VideoViewHolder(inflate)
    }


    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The cover reappears each time a recycled row scrolls back into view.
        holder.setCoverVisibility(View.VISIBLE)

    }

    override fun onViewDetachedFromWindow(holder: VideoViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.setCoverVisibility(View.GONE)
    }

}
