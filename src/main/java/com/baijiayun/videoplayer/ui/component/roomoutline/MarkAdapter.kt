/*
 * Shows a list of key-frame marks as rows of description and time offset, and keeps one row
 * highlighted. The owner passes the list in at construction and registers a click callback that
 * receives the row position. It moves the highlight with updateSelectedItem. The selected flag is
 * stored on the model objects themselves, and lastIndex remembers which one to clear on the next
 * move.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.videoplayer.ui.R

class MarkAdapter : RecyclerView.Adapter<MarkAdapter.PPTListViewHolder> {

    private var keyFrameModelList: List<LPKeyFrameModel> = ArrayList()
    private var itemClickListener: ((view: View, index: Int) -> Unit)? = null
    private var context: Context
    /**
     * Position of the row last marked selected by updateSelectedItem; it is -1 until the first
     * call, so there is nothing to unmark yet.
     */
    private var lastIndex = -1

    constructor(@NonNull context: Context) {
        this.context = context
    }

    constructor(@NonNull context: Context, @NonNull roomOutlineBeanList: List<LPKeyFrameModel>) : this(context) {
        this.keyFrameModelList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return keyFrameModelList.size
    }

    fun setOnItemClickListener(itemClickListener: ((view: View, index: Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Moves the highlight. For example, with lastIndex 3, calling with 5 sets item 5 selected,
     * clears item 3, stores 5 and redraws every row; calling with 5 again does nothing.
     * newSelectIndex must be a valid position, because the list is indexed directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedItem(newSelectIndex: Int) {
        if (lastIndex != newSelectIndex) {
            keyFrameModelList[newSelectIndex].isSelected = true
            if (lastIndex != -1) {
                keyFrameModelList[lastIndex].isSelected = false
            }
            lastIndex = newSelectIndex
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(@NonNull holder: PPTListViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.tvPageText.text = keyFrameModelList[position].desc
        holder.tvPageTime.text = keyFrameModelList[position].timeOffset
        if (keyFrameModelList[position].isSelected) {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
        }
        holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
        holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))
        holder.ivPage.tag = keyFrameModelList[position].hashCode()
        // Colors and visibility are set on every bind, so a recycled holder keeps nothing from its
        // previous row; here the thumbnail and placeholder are always hidden, leaving only text
        // and time.
        holder.placeHolder.visibility = View.GONE
        holder.ivPage.visibility = View.GONE

        // The lambda captures the position at bind time, so a click reports the row index as it
        // was at the last bind.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(it, position)
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): PPTListViewHolder {
        // Every row uses the same layout whatever the viewType; it is the page-row layout that
        // PPTListAdapter also inflates, which is why the holder looks up thumbnail and placeholder
        // views.
        val view = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false)
        return PPTListViewHolder(view)
    }

    inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
        var tvPageTime: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)
        var container: RelativeLayout = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)
        var ivPage: ImageView = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
        var placeHolder: LinearLayout = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
    }


}
