/*
 * Binds home-page rows to their item layouts by view type, where each DailyReadEntry carries a
 * data object that is cast to the type its row expects, and a failed cast leaves the row unbound.
 * Banner rows turn items into BannerInfo values for one reused DashboardBannerHolder. Types 3, 4
 * and 6 hand off to binder classes. Types 1 and 5 set views directly, and their click handlers
 * send logged-out users to login before opening a web page.
 */
package com.galtefen.android.xike.container.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.ting.DashboardBannerHolder
import com.galtefen.android.xike.model.home.DailyReadBean
import com.galtefen.android.xike.model.home.HomeCategoryData
import com.galtefen.android.xike.model.home.HomePageItem
import com.galtefen.android.xike.model.home.StrictSelectBean
import com.galtefen.android.xike.model.home.VoicedBookDetailBean
import com.galtefen.android.xike.model.info.BannerInfo

import app.account.AccountManager
import app.util2.WebImageUrlHelper
import app.util2.LoginUtil
import app.analytics.logSoundClick
import home.adapter.DailyReadBinder
import home.adapter.DailyReadEntry
import home.adapter.HomePageItemBinder
import home.adapter.StrictSelectBinder

class HomePageListAdapter(
	private val viewModel: HomePageViewModel
) : BaseMultiItemQuickAdapter<DailyReadEntry, BaseViewHolder>() {
	
	/**
	 * Created on the bind of a type 0 row and recreated when a different item view is bound, so it
	 * stays tied to the bound holder's item view.
	 */
	private var bannerHolder: DashboardBannerHolder? = null
	
	/**
	 * The item view that bannerHolder was built on, compared by reference so a recycled or new
	 * view gets a fresh holder.
	 */
	private var bannerView: View? = null
	
	/**
	 * Each addItemType call maps a view type to a layout, and addChildClickViewIds registers views
	 * for the base adapter's child-click callback.
	 */
	init {
		// view type -> item layout
		addItemType(0, 2131559010)
		addItemType(1, 2131558988)
		addItemType(2, 2131558993)
		addItemType(3, 2131558991)
		addItemType(4, 2131558987)
		addItemType(5, 2131558992)
		addItemType(6, 2131559008)
		
		addChildClickViewIds(2131363435)
		addChildClickViewIds(2131364003)
		addChildClickViewIds(2131362911)
	}
	
	
	override fun convert(holder: BaseViewHolder, item: DailyReadEntry) {
		when (holder.itemViewType) {
			0 -> {
				(item.data as? HomePageItem)?.apply {
					val banners = items
					// Later binds of the same item view reuse the existing holder and only replace
					// its banners.
					if (bannerHolder == null || bannerView !== holder.itemView) {
						bannerHolder =
							DashboardBannerHolder.create(context, holder.itemView).setup()
						bannerView = holder.itemView
					}
					// A null items list gives an empty list, so setBanners still runs and clears
					// any earlier banners on this holder.
					val bannerInfos = arrayListOf<BannerInfo?>().apply {
						banners?.forEach {
							add(BannerInfo(it.coverPath, it.link))
						}
					}
					bannerHolder?.setBanners(bannerInfos)
				}
			}
			1 -> {
				(item.data as? HomeCategoryData)?.apply {
					holder.getView<TextView>(2131364088).text = this.title
					holder.getView<TextView>(2131363435).text = this.subTitle
					// Hides the subtitle view when the subtitle is null or blank.
					holder.setGone(2131363435, this.subTitle.isNullOrBlank())
					holder.getView<View>(2131363435).setOnClickListener {
						// The cast assumes the adapter's context is a FragmentActivity.
						val activity = context as FragmentActivity
						if (!AccountManager.isLoggedIn()) {
							LoginUtil.login(activity)
							return@setOnClickListener
						}
						// A null subUrl is passed on as an empty string.
						Navigator.toH5(activity, this.subUrl ?: "", useOffline = true)
					}
				}
			}
			3 -> {
				(item.data as? DailyReadBean)?.let { DailyReadBinder().bindDailyRead(it, holder) }
			}
			5 -> {
				(item.data as? VoicedBookDetailBean)?.let {
					val imgView = holder.getView<ImageView>(2131363361)
					UtilImageCoil.load(
						imgView,
						WebImageUrlHelper.toWebpUrl(it.cover),
						placeholder = R.color.colorE8EAEF,
						error = R.color.colorE8EAEF
					)
					holder.getView<TextView>(2131362367).text = it.title
					holder.getView<TextView>(2131362359).text = it.subTitle
					// Passes the row's data object on, and onVoicedBookClick casts it back to
					// VoicedBookDetailBean.
					holder.getView<View>(2131363011).setOnClickListener { onVoicedBookClick(item.data, it) }
				}
			}
			6 -> {
				(item.data as? HomePageItem)?.let {
					HomePageItemBinder(it, holder).bind()
				}
			}
			// Elements that are not StrictSelectBean are dropped, so [bean, null, "x"] binds as
			// [bean].
			4 -> {
				(item.data as? List<*>)?.let { list ->
					list.mapNotNull { it as? StrictSelectBean }
						.toList()
						.let {
							StrictSelectBinder(it, holder).bindViews()
						}
				}
			}
		}
	}
	
	/**
	 * The context parameter is the row's data, not an Android context; the activity comes from the
	 * clicked view, and the click is logged only after navigation, with null ids or titles sent as
	 * empty strings.
	 */
	private fun onVoicedBookClick(context: Any?, view: View) {
		val activity = view.context as FragmentActivity
		if (!AccountManager.isLoggedIn()) {
			LoginUtil.login(activity)
			return
		}
		val data = context as VoicedBookDetailBean
		Navigator.toH5(activity, data.url ?: "", useOffline = true)
		logSoundClick(data.sourceId ?: "", data.title ?: "")
	}
	
}
