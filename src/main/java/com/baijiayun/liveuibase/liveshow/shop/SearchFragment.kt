/*
 * Searches the live room's products by the typed text and lists the matches through a
 * ProductAdapter built with the caller's callback. A search starts from the keyboard's search
 * action or from a throttled tap on the search icon. It also reruns with the current text whenever
 * the sell-products stream emits. Each result replaces the list, the count text and the
 * empty-state views. The back button is passed straight to the callback.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import android.view.inputmethod.EditorInfo
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }
    /**
     * Holds only the latest search. requestSearch disposes it before starting another, so an
     * older, slower result cannot overwrite a newer one.
     */
    private var disposeOfSearchResult: Disposable? = null
    var adapter: ProductAdapter? = null

    override fun getLayoutId() = R.layout.bjy_show_fragment_shop_search
    var binding: BjyShowFragmentShopSearchBinding? = null
    override fun init(view: View) {
        super.init(view)

        binding = BjyShowFragmentShopSearchBinding.bind(view)
        binding?.apply {
            ivSearchBack.setOnClickListener {
                callback.onBackToShop(this@SearchFragment)
            }

            etSearchContent.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch(etSearchContent.text.toString())
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                false
            }
            // throttleFirst keeps the first tap in each 500 ms window and drops the rest. For
            // example, taps at 0, 200 and 600 ms start two searches, not three.
            compositeDisposable.add(RxUtils.clicks(ivStartSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    requestSearch(etSearchContent.text.toString())
                })

            adapter = ProductAdapter(
                contextReference,
                liveRoom,
                false,
                callback,
                routerViewModel.isSupportLiveShow
            )
            recyclerSearchResult.layoutManager =
                LinearLayoutWrapManager(contextReference)
            recyclerSearchResult.adapter = adapter

            // The screen starts in the empty state: the count shows 0, and the empty icon and
            // description stay visible until a search returns products.
            updateSearchResult(arrayListOf())
            // The rounded window background is applied only in live-show mode; otherwise the
            // layout's own background is left as it is.
            if (routerViewModel.isSupportLiveShow) {
                container.background = DrawableBuilder().rectangle().cornerRadius(8.dp).solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        container.context,
                        R.attr.base_theme_window_bg_color
                    )
                ).build()
            }
        }
    }

    override fun observeActions() {
        compositeDisposable.add(
            liveRoom.liveShowVM.observableOfSellProducts
                .subscribeOn(Schedulers.io())
                .subscribe {
                    binding?.apply {
                        // A change to the sold products reruns whatever text is in the box, even
                        // if it is empty, so the listed results pick up the change.
                        requestSearch(etSearchContent.text.toString())
                    }
                }
        )
        compositeDisposable.add(
            liveRoom.liveShowVM
                .observableOfProductExplain
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This only redraws the existing rows; the adapter's data stays the same.
                    adapter?.notifyDataSetChanged()
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The search subscription is kept outside compositeDisposable, so it has to be disposed
        // here on its own.
        disposeOfSearchResult?.dispose()
        disposeOfSearchResult = null
    }

    private fun requestSearch(s: String) {
        RxUtils.dispose(disposeOfSearchResult)
        disposeOfSearchResult =
            liveRoom.liveShowVM.getObservableOfSearchResults(s).observeOn(
                AndroidSchedulers.mainThread()
            )
                .subscribe {
                    updateSearchResult(it.productModels)
                }
    }

    private fun updateSearchResult(result: List<LPLiveProductModel>) {
        binding?.apply {
            // An empty result shows a count of 0 together with the empty icon and description. A
            // result with, for example, 3 products formats the count with 3 and hides both views.
            if (result.isEmpty()) {
                tvSearchResultCount.text =
                    getString(R.string.bjy_base_show_shop_search_result, 0)
                ivSearchEmptyIcon.visibility = View.VISIBLE
                tvSearchEmptyDesc.visibility = View.VISIBLE
            } else {
                tvSearchResultCount.text =
                    getString(R.string.bjy_base_show_shop_search_result, result.size)
                ivSearchEmptyIcon.visibility = View.GONE
                tvSearchEmptyDesc.visibility = View.GONE
            }
            adapter?.setData(result)
        }
    }
}
