/*
 * Fills a home-list cell with a category header and one inflated card per detail entry, rebuilding
 * the card container on every bind. bindDailyRead sets the title, rounds the header image and
 * clears the LinearLayout. It then hands each entry to addDetailView, which loads the cover,
 * styles the level badge through getLevelBackground and getLevelColor, and attaches a click
 * handler. The handler logs the click, then either starts login or opens the entry's voice URL as
 * an H5 page when the account is logged in.
 */
package home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.account.AccountManager
import app.analytics.logSoundClick
import app.ui.binding.DailyReadBinding
import app.util2.LoginUtil
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.home.DailyReadBean
import com.galtefen.android.xike.model.home.DailyReadDetailBean

class DailyReadBinder {
    fun bindDailyRead(dailyReadData: DailyReadBean, holder: BaseViewHolder) {
        val itemLlView = holder.getView<LinearLayout>(R.id.item_ll)
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        titleTv.text = dailyReadData.categoryTitle
        val dailyReadIv = holder.getView<View>(R.id.daily_read_iv)
        dailyReadIv.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.size_8).toFloat())
        // Clearing is needed because view holders are recycled; without it, cards from an earlier
        // bind would stay and the list would show duplicates.
        itemLlView.removeAllViews()
        dailyReadData.list?.let {
            for (item in it) {
                // 添加内容到容器
                addDetailView(item, itemLlView)
            }
        }
    }


    private fun addDetailView(item: DailyReadDetailBean, itemConstraintLayout: LinearLayout) {
        // Inflated without a parent, so the card root gets layout params only when it is added to
        // the container.
        val binding = DailyReadBinding.inflate(LayoutInflater.from(itemConstraintLayout.context))

        UtilImageCoil.load(
            binding.mainIv,
            url = WebImageUrlHelper.toWebpUrl(item.cover),
            placeholderResource = R.color.colorE8EAEF,
            fallbackResource = R.color.colorE8EAEF,
        )
        binding.mainIv.setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_22).toFloat())
        binding.voiceTitle.text = item.voiceTitle
        binding.title.text = item.title
        binding.levelName.text = item.levelName
        // A null level becomes "0", so such entries get the same badge background and text color
        // as level "0".
        val level = item.level ?: 0.toString()
        binding.levelName.setBackgroundResource(getLevelBackground(level))
        binding.levelName.setTextColor(UtilResource.getColor(getLevelColor(level)))
        itemConstraintLayout.addView(binding.root)
        // 设置点击事件
        binding.root.setOnClickListener {
            logSoundClick(item.albumId ?: "", item.title ?: "")
            // Requires the container's context to be an Activity; any other context makes this
            // cast throw.
            val activity = itemConstraintLayout.context as Activity
            //是否登录
            val hasLogin = AccountManager.isLoggedIn()
            if (!hasLogin) { //未登录
                LoginUtil.login(activity)
                return@setOnClickListener
            } else {
                Navigator.toH5(activity, item.voiceUrl ?: "", null, true)
            }
        }
    }

    // 根据等级返回对应的 drawable 资源 ID
    fun getLevelBackground(level: String): Int {
        // "2" and any unknown value, for example "5", both map to the default background.
        return when (level) {
            "0" -> R.drawable.home_level_background_free
            "1" -> R.drawable.home_level_background_vip
            "2" -> R.drawable.home_level_background_default
            else -> R.drawable.home_level_background_default
        }
    }

    // 根据等级返回对应的 color 资源 ID
    fun getLevelColor(level: String): Int {
        // As with the background, "2" and any unknown value share one text color.
        return when (level) {
            "0" -> R.color.color_62CB33
            "1" -> R.color.color_2894FF
            "2" -> R.color.color_F55240
            else -> R.color.color_F55240
        }
    }

}
