/*
 * Binds a horizontal row of picture cards inside one row of an outer list, each card showing a
 * square cover, a title and a subtitle. The caller builds it with create, calls setup once to
 * attach the layout manager, spacing and adapter, and then feeds data through
 * adapter.setListWithImageSize. That size sets the height of each card and the square cover; 0
 * leaves the layout's own sizes. Tapping a card posts a shared click event in baseMode; otherwise
 * it asks logged-out users to log in, or opens the card's url in a web page and logs the click.
 */
package com.galtefen.android.xike.container.ting

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.StoreManager
import app.account.AccountManager
import app.analytics.logSoundClickWithPage
import app.recycler.ItemSpacingDecoration
import app.util2.LoginUtil
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners

class DashboardTingBigPictureHolder private constructor(
    private val context: Context,
    private val holder: BaseViewHolder,
    private val baseMode: Boolean
){
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Exposed so the owning list can push card data and a card size into it.
     */
    var adapter = BigPictureListAdapter()

    companion object
    {
        private const val TAG = "DashboardTingBigPictureHolder"

        fun create(context: Context, holder: BaseViewHolder, baseMode: Boolean = false): DashboardTingBigPictureHolder {
            return DashboardTingBigPictureHolder(context, holder, baseMode)
        }
    }

    fun setup(): DashboardTingBigPictureHolder {
        val bigPictureRv = holder.getView<RecyclerView>(R.id.dashboard_ting_big_picture_rv)
        bigPictureRv.layoutManager = layoutManager
        // Each call adds another spacing decoration, so setup should run only once per view.
        bigPictureRv.addItemDecoration(ItemSpacingDecoration())
        adapter.setOnItemClickListener { _, _, position ->
            if (baseMode) {
                StoreManager.baseModeClickEvent().postValue(true)
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position)
            UtilLog.d(TAG, "position:$position,url:${item.url}")
            // The click does nothing unless the list sits in a FragmentActivity.
            val activity = bigPictureRv.context
            if (activity is FragmentActivity) {
                if (!AccountManager.isLoggedIn()) {
                    LoginUtil.goCommonLogin(activity)
                    return@setOnItemClickListener
                }
                // A missing url is passed on as an empty string.
                Navigator.instance.toH5(bigPictureRv.context as FragmentActivity, item.url ?: "", "",true)
                logSoundClickWithPage(item.id ?: "", item.title ?: "", "3")
            }
        }
        bigPictureRv.adapter = adapter
        return this
    }


    class BigPictureListAdapter: BaseQuickAdapter<HomePageCategoryListItemBean, BaseViewHolder>(R.layout.item_dashboard_ting_big_picture) {

        /**
         * Card side length in pixels; 0 means unset, and both resize helpers then leave the layout
         * unchanged.
         */
        private var imageSize = 0

        /**
         * The size is stored before setList so that the rows bound by the new list already use it.
         */
        fun setListWithImageSize(cardSize: Int, list: ArrayList<HomePageCategoryListItemBean>?) {
            imageSize = cardSize
            setList(list)
        }

        override fun convert(holder: BaseViewHolder, item: HomePageCategoryListItemBean) {
            applyItemHeight(holder.itemView)
            val cover: ImageView = holder.getView(com.baijiayun.live.ui.R.id.iv)
            val radius: Int = MainApplication.holder.instanceDelegate.resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.radius_4)
            cover.setRoundCorners(radius.toFloat())
            applyImageSize(cover)
            UtilImageCoil.load(cover, WebImageUrlHelper.toWebpUrl(item.cover), placeholder = R.drawable.ic_home_category_place_holder, error = R.drawable.ic_home_category_place_holder)
            holder.getView<TextView>(R.id.title_tv).text = item.title
            holder.getView<TextView>(R.id.sub_title_tv).text = item.subTitle
        }

        /**
         * Card height is the square image plus a fixed size_68 text area, for example an imageSize
         * of 300 plus that dimension in pixels.
         */
        private fun applyItemHeight(itemView: View) {
            if (imageSize == 0) {
                return
            }
            val layoutParams = itemView.layoutParams
            val textHeights = MainApplication.holder.instanceDelegate.resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_68)
            layoutParams.height = imageSize + textHeights
            itemView.layoutParams = layoutParams
        }

        /**
         * Width and height both take imageSize, which keeps the cover square.
         */
        private fun applyImageSize(cover: ImageView) {
            if (imageSize == 0) {
                return
            }
            val layoutParams = cover.layoutParams
            layoutParams.height = imageSize
            layoutParams.width = imageSize
            cover.layoutParams = layoutParams
        }

    }

}
