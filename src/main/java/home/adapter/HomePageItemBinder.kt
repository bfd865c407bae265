/*
 * Binds one home section: a three-column album grid, a title, and an optional "more" link with an
 * arrow. Whether the link shows depends on both moreText and moreLink. An exposure is logged only
 * when the link is shown, and a click is logged after navigation through SchemaController.
 */
package home.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.logRecommendLinkClick
import app.analytics.logRecommendLinkExpose
import com.baijiayun.live.ui.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilFastClick
import com.galtefen.android.xike.container.home.HomeAlbumAdapter
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.home.HomePageItem

class HomePageItemBinder(private val item: HomePageItem, private val holder: BaseViewHolder) {

    fun bind() {
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // 设置 RecyclerView 的布局方式为 GridLayoutManager，每行显示 3 个元素
        val layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = HomeAlbumAdapter(item.albumList?.toMutableList())
        holder.setText(R.id.title_tv, item.title)
        // Null turns isBlank() into null, and != false treats that as true, so the link and arrow
        // show only when both moreText and moreLink are non-null and non-blank.
        if ((item.moreText?.isBlank() != false) || (item.moreLink?.isBlank() != false)) {
            //是否显示小于箭头
            holder.setGone(R.id.more_operate_tv, true)
            holder.setGone(R.id.right, true)
        } else {
            holder.setGone(R.id.more_operate_tv, false)
            holder.setGone(R.id.right, false)
            holder.setText(R.id.more_operate_tv, item.moreText)
            logRecommendLinkExpose(item.moreLink)
        }
        // The listener is attached even when the view is gone; rapid repeat taps are dropped by
        // the fast-click check.
        holder.getView<View>(R.id.more_operate_tv).setOnClickListener {
            if (UtilFastClick.isFastClick()) {
                return@setOnClickListener
            }
            SchemaController
                .jumpToAction(holder.itemView.context, item.moreLink)
            logRecommendLinkClick(item.moreLink)
        }
    }
}
