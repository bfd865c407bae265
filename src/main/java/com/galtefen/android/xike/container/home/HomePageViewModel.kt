/*
 * Loads home content and VIP status through FlowApi flows launched in viewModelScope. It publishes
 * the home rows to homeItems and the VIP value to StoreManager. A response with null data or empty
 * content is reported through onError with a null throwable. After the first successful load, the
 * H5 offline config is refreshed once per ViewModel.
 */
package com.galtefen.android.xike.container.home

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.home.HomePageInfo
import com.galtefen.android.xike.network.FlowApi

import app.account.AccountManager
import home.adapter.DailyReadEntry

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

class HomePageViewModel : ViewModel() {
	val homeItems = MutableLiveData<ArrayList<DailyReadEntry>>()
	private var offlineInitialized = false
	
	@SuppressLint("CheckResult")
	fun loadHomeInfo(
		onError: (Throwable?) -> Unit,
		onPreExecute: () -> Unit,
		onSuccess: () -> Unit
	) {
			FlowApi.getHomePageInfo().onStart { onPreExecute.invoke() }
				.doOnNext {
					UtilLog.e("IndexTingViewModel", "getHomeInfo subscribe $it")
					val data = it.data
					// buildHomeItems runs before onSuccess, but postValue delivers on the main
					// thread later, so observers may not yet hold the new list when onSuccess
					// runs.
					if (data != null && !data.content.isNullOrEmpty()) {
						buildHomeItems(data)
						onSuccess.invoke()
						initOfflineResources()
					} else {
						onError.invoke(null)
					}
				}
				.doOnError {
					onError.invoke(it)
					UtilLog.e("IndexTingViewModel", "getHomeInfo doOnError $it")
				}
			.launchIn(viewModelScope).start()
	}
	
	fun loadVipInfo() {
		// Logged-out users send no request, which leaves the stored VIP value unchanged.
		if (!AccountManager.isLoggedIn()) return
			FlowApi.getVipInfo().doOnNext {
				val vip = it.data?.infiniteVip
				StoreManager.vipInfo().value = vip
			}.doOnError {
				UtilLog.e("HomePageViewModel", "getVipInfo error $it")
			}
			.launchIn(viewModelScope).start()
	}
	
	/**
	 * Maps content types to adapter view types: 1 becomes banner type 0 and 17 becomes type 6,
	 * each only if its list is non-empty. Other types are dropped. For example, [type 1 with 3
	 * items, type 5, type 17 with no albums] gives one entry of view type 0.
	 */
	private fun buildHomeItems(homePageInfo: HomePageInfo) {
		val list = arrayListOf<DailyReadEntry>()
		homePageInfo.content?.forEach {
			when (it.itemType) {
				1 -> { // 轮播图
					if (it.items.isNullOrEmpty().not()) {
						list.add(DailyReadEntry(it, 0))
					}
				}
				17 -> {
					if (it.albumList.isNullOrEmpty().not())
						list.add(DailyReadEntry(it, 6))
				}
			}
		}
		homeItems.postValue(list)
	}
	
	/**
	 * The flag is set only after refreshConfig returns.
	 */
	private fun initOfflineResources() {
		if (offlineInitialized) return
		H5OfflineManager.refreshConfig()
		offlineInitialized = true
	}
	
	companion object
}
