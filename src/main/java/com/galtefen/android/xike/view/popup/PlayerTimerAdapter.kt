/*
 * Lists timer options as rows and marks the one equal to the current Timer with an icon and bold,
 * selected text. init rebuilds the list, always starting with a null entry and adding Timer(1),
 * Timer(2) and Timer(3) only when track counting is supported. Until init runs the list is null
 * and getItemCount reports 0. Each row's Timer is stored in its view tag and handed back to the
 * click listener.
 */
package com.galtefen.android.xike.view.popup

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtefen.android.xike.R

class PlayerTimerAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<PlayerTimerAdapter.Holder>() {
    private var mTimers: MutableList<Timer?>? = null
    private var mCurTimer: Timer? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    class Holder (
        itemView : View
    ) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = (itemView as ViewGroup).findViewById(R.id.txt)
        var img: ImageView = (itemView as ViewGroup).findViewById(R.id.img)
    }

    private fun bindData(holder: Holder, timer: Timer?) {
        // The tag carries the Timer, or null, that the shared click listener reads back.
        holder.itemView.tag = timer

        holder.img.visibility = if (isTimerSelected(timer)) View.VISIBLE else View.INVISIBLE
        holder.txt.text = getDisplayText(timer)
        holder.txt.isSelected = isTimerSelected(timer)
        holder.txt.typeface = Typeface.defaultFromStyle(if (holder.txt.isSelected) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun isTimerSelected(timer: Timer?): Boolean {
        // Null selects the null entry only when no timer is set. Otherwise data-class equality
        // matches by value, so a new Timer(2) matches an existing Timer(2).
        return if (timer == null) mCurTimer == null else timer == mCurTimer
    }

    fun getDisplayText(timer: Timer?): String {
        return if (timer == null) mContext.getString(R.string.str_none)
        else if (timer.value == 1 || timer.value == 2 || timer.value == 3) {
            if (timer.value == 1) mContext.getString(R.string.str_after_one_audio)
            else mContext.getString(R.string.str_after_audio, timer.value)
        } else mContext.getString(R.string.str_minute, timer.value / 60)
    }

    override fun getItemCount(): Int {
        return if (mTimers == null) 0 else mTimers!!.size
    }

    fun init(isTrackCountSupported: Boolean) {
        mTimers = ArrayList()
        mTimers!!.add(null)
        if (isTrackCountSupported) {
            mTimers!!.add(Timer(1))
            mTimers!!.add(Timer(2))
            mTimers!!.add(Timer(3))
        }
        notifyDataSetChanged()
    }

    fun setCurrentTimer(timer: Timer?) {
        mCurTimer = timer
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        bindData(holder, mTimers!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.timer_item_layout, parent, false)
        val holder = Holder(inflate)
        // One listener instance serves every row, telling rows apart by their tag.
        holder.itemView.setOnClickListener(mOnClickListener)
        return holder
    }

    private val mOnClickListener = View.OnClickListener { v: View? ->
        if (mOnItemClickListener == null) return@OnClickListener
        val tag = v?.tag
        // A null tag, from the null entry, is passed on as null.
        val timer = tag as? Timer
        mOnItemClickListener!!.onItemClick(timer)
    }

    interface OnItemClickListener {
        fun onItemClick(timer: Timer?)
    }
}
