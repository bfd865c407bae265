// Stand-in for BRVAH 3 (com.github.CymChad:BaseRecyclerViewAdapterHelper, served only by JitPack):
// a RecyclerView adapter over a data list with optional header, footer and empty views, item and
// child click listeners, and the load-more module. Only the members the app uses.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }

    var data: MutableList<T> = data ?: arrayListOf()

    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: View? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var attachedRecyclerView: RecyclerView? = null

    /** Present when the adapter implements LoadMoreModule. */
    val loadMoreModule: BaseLoadMoreModule by lazy {
        check(this is LoadMoreModule) { "${javaClass.simpleName} does not implement LoadMoreModule" }
        BaseLoadMoreModule(this)
    }

    val recyclerView: RecyclerView
        get() = attachedRecyclerView ?: throw IllegalStateException("The adapter is not attached to a RecyclerView")

    val context: Context
        get() = recyclerView.context

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    protected open fun getDefItemCount(): Int = data.size

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    protected fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH = BaseViewHolder(view) as VH

    val headerLayoutCount: Int get() = if (headerLayout?.childCount ?: 0 > 0) 1 else 0
    val footerLayoutCount: Int get() = if (footerLayout?.childCount ?: 0 > 0) 1 else 0

    private fun hasEmptyView(): Boolean = emptyLayout != null && data.isEmpty()

    private fun hasLoadMore(): Boolean =
        this is LoadMoreModule && loadMoreModule.hasLoadMoreView() && data.isNotEmpty()

    override fun getItemCount(): Int {
        if (hasEmptyView()) return 1
        return headerLayoutCount + getDefItemCount() + footerLayoutCount + if (hasLoadMore()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        if (headerLayoutCount == 1 && position == 0) return HEADER_VIEW
        val dataPosition = position - headerLayoutCount
        if (dataPosition < data.size) return getDefItemViewType(dataPosition)
        val rest = dataPosition - data.size
        return if (rest < footerLayoutCount) FOOTER_VIEW else LOAD_MORE_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val fixed: View? = when (viewType) {
            HEADER_VIEW -> headerLayout
            FOOTER_VIEW -> footerLayout
            EMPTY_VIEW -> emptyLayout
            LOAD_MORE_VIEW -> loadMoreModule.createLoadMoreView(parent)
            else -> null
        }
        if (fixed != null) {
            (fixed.parent as? ViewGroup)?.removeView(fixed)
            return createBaseViewHolder(fixed)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder)
        onItemViewHolderCreated(holder, viewType)
        return holder
    }

    private fun isFixedViewType(type: Int) =
        type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOAD_MORE_VIEW

    private fun bindViewClickListener(holder: VH) {
        // In this stub both click handlers are set on every holder, whether or not a listener
        // exists, so every item view becomes clickable; BRVAH sets the item and child click
        // handlers only when the matching listener is already set as the holder is made.
        holder.itemView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.onItemClick(this, v, position - headerLayoutCount)
        }
        for (id in childClickViewIds) {
            holder.getViewOrNull<View>(id)?.setOnClickListener { v ->
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemChildClickListener?.onItemChildClick(this, v, position - headerLayoutCount)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val type = holder.itemViewType
        if (type == LOAD_MORE_VIEW) {
            loadMoreModule.convertLoadMore(holder)
            return
        }
        if (isFixedViewType(type)) return
        // In this stub only data rows reach autoLoadMore; BRVAH calls it for every bound position,
        // the header and load-more rows included.
        if (this is LoadMoreModule) loadMoreModule.autoLoadMore(position)
        convert(holder, getItem(position - headerLayoutCount))
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() || isFixedViewType(holder.itemViewType)) {
            onBindViewHolder(holder, position)
            return
        }
        convert(holder, getItem(position - headerLayoutCount), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    open fun getItem(position: Int): T = data[position]

    open fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    open fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    /** Replaces the list with a copy of the given items (null clears it). */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        }
        if (this is LoadMoreModule) loadMoreModule.reset()
        notifyDataSetChanged()
    }

    /** Takes the given list itself as the data (null means a new empty list). */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) return
        data = list ?: arrayListOf()
        if (this is LoadMoreModule) loadMoreModule.reset()
        notifyDataSetChanged()
    }

    /**
     * All three addData overloads here notify only the insert; BRVAH also refreshes the whole list
     * when the new items are all the list holds, so an empty view gives way.
     */
    open fun addData(item: T) {
        data.add(item)
        notifyItemInserted(data.size + headerLayoutCount)
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyItemRangeInserted(data.size - newData.size + headerLayoutCount, newData.size)
    }

    open fun addData(position: Int, newData: Collection<T>) {
        data.addAll(position, newData)
        notifyItemRangeInserted(position + headerLayoutCount, newData.size)
    }

    /**
     * This stub notifies only the removal; BRVAH also notifies a range change for the rows after
     * it, and refreshes the whole list once it is empty.
     */
    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position + headerLayoutCount)
    }

    open fun remove(item: T) {
        val index = data.indexOf(item)
        if (index != -1) removeAt(index)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = headerLayout ?: LinearLayout(view.context).also {
            it.orientation = orientation
            // The header here is always full width whatever the orientation, and so is the footer
            // in addFooterView; BRVAH gives a horizontal one wrap width and full height.
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout = it
        }
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        if (layout.childCount == 1) notifyItemInserted(0)
        return at
    }

    @JvmOverloads
    fun addFooterView(view: View, index: Int = -1, orientation: Int = LinearLayout.VERTICAL): Int {
        val layout = footerLayout ?: LinearLayout(view.context).also {
            it.orientation = orientation
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = it
        }
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        if (layout.childCount == 1) notifyItemInserted(headerLayoutCount + data.size)
        return at
    }

    fun removeAllHeaderView() {
        if (headerLayoutCount == 0) return
        headerLayout?.removeAllViews()
        notifyItemRemoved(0)
    }

    fun removeAllFooterView() {
        if (footerLayoutCount == 0) return
        footerLayout?.removeAllViews()
        notifyItemRemoved(headerLayoutCount + data.size)
    }

    fun setEmptyView(emptyView: View) {
        emptyLayout = emptyView
        notifyDataSetChanged()
    }

    fun setEmptyView(@LayoutRes layoutResId: Int) {
        // This stub throws when the adapter is not attached, through recyclerView; BRVAH skips the
        // call then.
        setEmptyView(LayoutInflater.from(recyclerView.context).inflate(layoutResId, recyclerView, false))
    }
}
