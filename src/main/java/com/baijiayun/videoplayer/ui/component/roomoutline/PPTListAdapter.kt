/*
 * Shows a room outline that mixes document header rows with page rows carrying text, a time and an
 * optional thumbnail, and keeps one page row highlighted. Each bean's type picks the row kind
 * through getItemViewType and onCreateViewHolder, and onBindViewHolder branches on the holder
 * class. Thumbnails load asynchronously with Glide and are matched back to their holder through a
 * view tag. The owner can swap the data with setNewData, receives page-row taps with their
 * position, and moves the highlight with updateSelectedItem, whose flags live on the beans.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.resource.bitmap.RoundedCorners
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.glide.request.target.SimpleTarget
import com.baijiayun.glide.request.transition.Transition
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.util.VideoPlayerUtils

class PPTListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Internal, so code in the same module can read the current list; setNewData replaces it as a
     * whole, and this class only changes the isSelected flags on its beans.
     */
    internal var roomOutlineBeanList: List<RoomOutlineBean> = ArrayList()
    private var itemClickListener :((view:View,index:Int)->Unit)? = null
    private var context: Context
    /**
     * Position of the highlighted row, or -1 when none has been selected since the last data set.
     */
    private var lastIndex = -1

    constructor(@NonNull context: Context) {
        this.context = context
    }

    constructor(@NonNull context: Context, @NonNull roomOutlineBeanList: List<RoomOutlineBean>) : this(context) {
        this.roomOutlineBeanList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return roomOutlineBeanList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 becomes a header row; any other value becomes a page row.
        return roomOutlineBeanList[position].type
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Header rows show only the document name and get no click listener.
        if (holder is PPTTextViewHolder) {
            holder.tvPPTName.text = roomOutlineBeanList[position].docName
        } else {
            holder as PPTListViewHolder
            holder.tvPageText.text = roomOutlineBeanList[position].text
            // The offset is in milliseconds and is formatted by VideoPlayerUtils.
            holder.tvPageTime.text = VideoPlayerUtils.formatDurationMs(roomOutlineBeanList[position].offsetTimeStampMs)
            if (roomOutlineBeanList[position].isSelected) {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
            }
            holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
            holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))
            // The tag records which bean this holder is bound to, so a late image load can tell
            // whether the holder has since been rebound.
            holder.ivPage.tag = roomOutlineBeanList[position].hashCode()
            // The placeholder shows while a thumbnail loads and is hidden again when the image
            // arrives or when there is no URL.
            holder.placeHolder.visibility = View.VISIBLE
            holder.ivPage.visibility = View.GONE
            if (!TextUtils.isEmpty(roomOutlineBeanList[position].pageUrl)) {
                // Loads a 10% size thumbnail first, then the full image, with corners rounded to
                // 12 dp.
                Glide.with(context).asBitmap().load(roomOutlineBeanList[position].pageUrl)
                        .thumbnail(0.1f)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(12.dp)))
                        .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Drops the bitmap when the holder has been rebound to another bean. For
                        // example, if row 2's holder is reused for row 9 before the load ends, the
                        // tag holds row 9's hash and row 2's image is discarded. The check reads
                        // the list at callback time.
                        if (holder.ivPage.tag == roomOutlineBeanList[position].hashCode()) {
                            holder.placeHolder.visibility = View.GONE
                            holder.ivPage.visibility = View.VISIBLE
                            holder.ivPage.setImageBitmap(resource)
                        }
                    }
                })
            } else {
                holder.placeHolder.visibility = View.GONE
                holder.ivPage.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                // Reports the position captured at bind time.
                itemClickListener?.invoke(it,position)
            }
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any viewType other than 0 falls back to the page-row layout.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_ppt_room_outline, parent, false)
            holder = PPTTextViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false)
            holder = PPTListViewHolder(view)
        }
        return holder
    }

    internal inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
        var tvPageTime: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)
        var container: RelativeLayout = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)
        var ivPage: ImageView = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
        var placeHolder: LinearLayout = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
    }

    internal inner class PPTTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPPTName: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_name)
    }

    fun setNewData(roomOutlineBeanList: List<RoomOutlineBean>) {
        this.roomOutlineBeanList = roomOutlineBeanList
        // Resetting to -1 means the next updateSelectedItem clears no flag in the new list; flags
        // already set on the new beans stay as given.
        lastIndex = -1
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(itemClickListener: ((view: View, index: Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Unlike MarkAdapter, only the new and previous rows are redrawn. With lastIndex 4 and index
     * 7, bean 7 is set and row 7 refreshed, then bean 4 is cleared and row 4 refreshed, and
     * lastIndex becomes 7; repeating 7 changes nothing. index must be in range.
     */
    fun updateSelectedItem(index: Int) {
        if (lastIndex != index) {
            roomOutlineBeanList[index].isSelected = true
            notifyItemChanged(index)
            if (lastIndex != -1) {
                roomOutlineBeanList[lastIndex].isSelected = false
                notifyItemChanged(lastIndex)
            }
            lastIndex = index
        }
    }
}
