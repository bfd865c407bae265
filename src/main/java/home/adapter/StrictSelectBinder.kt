/*
 * Binds a tabbed section: a horizontal tab strip picks one StrictSelectBean, and its detail cards
 * are rebuilt in place in a LinearLayout. selectedPosition is the shared state. Tab clicks update
 * it, refreshContent reads it to redraw the title, subtitle and cards, and the look-more click
 * reads it to pick the list URL. bindViews must run first, because it assigns the container and
 * text views that refreshContent writes to. Card and look-more clicks require login and otherwise
 * open an H5 page.
 */
package home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.analytics.logSoundClick
import app.ui.binding.StrictSelectBinding
import app.util2.LoginUtil
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.home.TabListAdapter
import com.galtefen.android.xike.model.home.StrictSelectBean
import com.galtefen.android.xike.model.home.StrictSelectDetailBean
import java.math.BigDecimal

class StrictSelectBinder(
    private val items: List<StrictSelectBean>?,
    private val holder: BaseViewHolder
) {

    companion object

    private var tabAdapter: TabListAdapter? = null
    /**
     * Index into items of the current tab; starts at 0, so the first category shows on bind.
     */
    private var selectedPosition = 0

    // 栏目容器，用于动态增删切换的内容卡片
    private var categoryContainer: LinearLayout? = null

    // 切换栏目时动态更新的标题和副标题
    private var categoryTitleView: TextView? = null
    private var categorySubTitleView: TextView? = null

    fun bindViews() {
        // 绑定栏目内容相关控件
        categoryContainer = holder.getView<LinearLayout>(R.id.item_ll)
        categoryTitleView = holder.getView<TextView>(R.id.title_tv)
        categorySubTitleView = holder.getView<TextView>(R.id.look_more_more_tv)


        val rvView: RecyclerView = holder.getView(R.id.rv)

        tabAdapter = TabListAdapter(selectedPosition)
        rvView.layoutManager = LinearLayoutManager(rvView.context, LinearLayoutManager.HORIZONTAL, false)
        rvView.adapter = tabAdapter


        // 初始化数据
        items?.let { tabAdapter?.setNewInstance(it.toMutableList()) }

        // 点击栏目切换
        tabAdapter?.setOnItemClickListener { _, _, position ->
            val newPosition = position
            tabAdapter?.setSelectedPosition(newPosition)
            // The old position is notified before selectedPosition is overwritten, so both the
            // previously selected tab and the new one redraw.
            tabAdapter?.notifyItemChanged(selectedPosition)
            tabAdapter?.notifyItemChanged(newPosition)
            selectedPosition = newPosition

            // 刷新底部内容
            refreshContent()

            // 滚动到可见范围
            scrollTabIntoView(rvView, newPosition)
        }

        // 初始化底部内容
        refreshContent()

        //全部查看
        val loLookMore = holder.getView<ConstraintLayout>(R.id.lo_look_more)
        loLookMore.setOnClickListener {
            val activity = it.context as Activity
            //是否登录
            val hasLogin = AccountManager.isLoggedIn()
            if (!hasLogin) { //未登录
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            // A missing category or URL falls back to an empty string rather than skipping
            // navigation.
            val url = items?.getOrNull(selectedPosition)?.listUrl ?: ""
            Navigator.toH5(activity, url, null, true)
        }
    }

    /**
     * 将选中的Tab平滑滚动到列表中央
     */
    private fun scrollTabIntoView(rvView: RecyclerView, position: Int) {
        // Exits quietly if the strip does not use a LinearLayoutManager.
        val layoutManager = rvView.layoutManager as? LinearLayoutManager ?: return
        // findViewByPosition returns null for tabs that are not laid out, in which case no scroll
        // happens.
        val selectedItem = layoutManager.findViewByPosition(position)
        selectedItem?.let {
            val rvCenter = (rvView.left + rvView.right) / 2
            val itemCenter = (it.left + it.right) / 2
            // Example: the list spans 0..1000 (center 500) and the tab spans 700..900 (center
            // 800), giving 300, which scrolls the content left so the tab lands in the middle.
            val scrollX = itemCenter - rvCenter
            rvView.smoothScrollBy(scrollX, 0)
        }
    }

    /**
     * 直接在当前卡片内部刷新内容，不使用 ViewPager，也不使用嵌套 ViewPager
     */
    private fun refreshContent() {
        // 清空已有内容卡片
        categoryContainer?.removeAllViews()

        // The container is cleared before this bounds check, so null items or an out-of-range
        // index leave it empty while the titles keep their old text.
        val currentData = items?.getOrNull(selectedPosition) ?: return

        // 更新标题
        categoryTitleView?.text = currentData.categoryTitle

        // 根据当前选中项填充数据
        currentData.list?.let { itemList ->
            for (item in itemList) {
                categoryContainer?.let { addDetailView(item, it) }
            }
        }

        // 更新副标题
        categorySubTitleView?.text = String.format(UtilResource.getString(R.string.strict_select_category), currentData.categorySubTitle)

    }


    private fun addDetailView(item: StrictSelectDetailBean, itemConstraintLayout: LinearLayout) {
        val binding = StrictSelectBinding.inflate(LayoutInflater.from(itemConstraintLayout.context))
        // 设置内容
        binding.title.text = item.title
        binding.subTitle.text = item.subTitle
        binding.albumScore.text = item.albumScore ?: ""
        if (item.playCount != null) {
            val playCountInt = item.playCount.toLong()
            // Counts of 10000 or more are divided by 10000 and rounded half-up to one decimal. For
            // example, 12345 becomes 1.2345, which rounds to 1.2 and is formatted by the resource;
            // 9999 stays "9999".
            val result = if (playCountInt >= 10000) {
                val number = BigDecimal(playCountInt)
                val divisor = BigDecimal(10000)
                val quotient = number.divide(divisor, 1, BigDecimal.ROUND_HALF_UP)
                val formatStr = UtilResource.getString(R.string.thousand__play_count)
                String.format(formatStr, quotient.toFloat())
            } else {
                playCountInt.toString()
            }
            binding.playCount.text = result
        } else {
            // INVISIBLE rather than GONE keeps the space, so cards without a play count keep the
            // same layout.
            binding.playCount.visibility = View.INVISIBLE
            binding.playIcon.visibility = View.INVISIBLE
        }
        val placeholderColor: Int = R.color.colorE8EAEF
        UtilImageCoil.load(
            binding.mainReadIv,
            url = WebImageUrlHelper.toWebpUrl(item.cover),
            placeholderResource = placeholderColor,
            fallbackResource = placeholderColor,
        )
        binding.mainReadIv.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_4).toFloat())
        //点击事件
        binding.root.setOnClickListener {
            logSoundClick(item.sourceId ?: "", item.title ?: "")
            //是否登录
            val context = it.context
            val activity = context as Activity
            val hasLogin = AccountManager.isLoggedIn()
            if (!hasLogin) { //未登录
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            Navigator.toH5(activity, item.url ?: "", null, true)

        }
        itemConstraintLayout.addView(binding.root)
    }



}
