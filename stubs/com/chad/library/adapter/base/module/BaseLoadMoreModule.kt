// Stand-in for BRVAH 3 (see BaseQuickAdapter): the load-more footer. When the list is scrolled to
// its end (an item within preLoadNumber of the last is bound), the listener is asked for the next
// page once; loadMoreComplete allows the next request, loadMoreEnd stops them.
package com.chad.library.adapter.base.module

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseLoadMoreModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {
    enum class LoadMoreStatus { Complete, Loading, Fail, End }

    private var listener: OnLoadMoreListener? = null
    var loadMoreStatus = LoadMoreStatus.Complete
        private set
    var isAutoLoadMore = true
    /**
     * This stub never reads it; in BRVAH, false stops page requests while the list does not fill
     * the screen.
     */
    var isEnableLoadMoreIfNotFullPage = true
    var preLoadNumber = 1
    var isLoadEndMoreGone = false
        private set
    var isEnableLoadMore = false
        set(value) {
            val had = hasLoadMoreView()
            field = value
            if (had != hasLoadMoreView()) baseQuickAdapter.notifyDataSetChanged()
        }

    val isLoading: Boolean get() = loadMoreStatus == LoadMoreStatus.Loading

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        this.listener = listener
        isEnableLoadMore = listener != null
    }

    fun hasLoadMoreView(): Boolean {
        if (listener == null || !isEnableLoadMore) return false
        return !(loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone)
    }

    internal fun createLoadMoreView(parent: ViewGroup): View = TextView(parent.context).apply {
        gravity = Gravity.CENTER
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 24, 0, 24)
    }

    internal fun convertLoadMore(holder: BaseViewHolder) {
        (holder.itemView as? TextView)?.text = when (loadMoreStatus) {
            LoadMoreStatus.Loading, LoadMoreStatus.Complete -> "…"
            LoadMoreStatus.Fail -> "!"
            LoadMoreStatus.End -> ""
        }
        if (loadMoreStatus == LoadMoreStatus.Fail) {
            // In this stub a footer click retries only after a failure; BRVAH also loads on a
            // click in the Complete state.
            holder.itemView.setOnClickListener {
                loadMoreStatus = LoadMoreStatus.Complete
                invokeLoadMore()
            }
        }
    }

    internal fun autoLoadMore(position: Int) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return
        if (loadMoreStatus != LoadMoreStatus.Complete) return
        // With 10 rows plus the footer (itemCount 11) and preLoadNumber 1, this stub fires on
        // binding row 9; BRVAH returns while position < itemCount - preLoadNumber, so it fires at
        // position 10, the footer.
        if (position < baseQuickAdapter.itemCount - 1 - preLoadNumber) return
        invokeLoadMore()
    }

    private fun invokeLoadMore() {
        loadMoreStatus = LoadMoreStatus.Loading
        // Posted, so the request does not start inside a layout pass.
        val target = runCatching { baseQuickAdapter.recyclerView }.getOrNull()
        if (target != null) target.post { listener?.onLoadMore() } else listener?.onLoadMore()
    }

    fun loadMoreComplete() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Complete
        baseQuickAdapter.notifyItemChanged(baseQuickAdapter.itemCount - 1)
    }

    @JvmOverloads
    fun loadMoreEnd(gone: Boolean = false) {
        if (!hasLoadMoreView()) return
        isLoadEndMoreGone = gone
        loadMoreStatus = LoadMoreStatus.End
        baseQuickAdapter.notifyDataSetChanged()
    }

    fun loadMoreFail() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Fail
        baseQuickAdapter.notifyItemChanged(baseQuickAdapter.itemCount - 1)
    }

    /** A new list starts from a fresh load-more state. */
    internal fun reset() {
        if (listener != null) {
            isEnableLoadMore = true
            loadMoreStatus = LoadMoreStatus.Complete
        }
    }
}
