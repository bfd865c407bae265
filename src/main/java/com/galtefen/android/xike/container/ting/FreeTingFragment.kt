/*
 * Shows a scrollable list of listening categories whose items come from a TingViewModel shared at
 * activity scope. onCreateView runs initViews, setupListeners and loadData in that order.
 * initViews creates the adapter and keeps the refresh, loading and retry views that setupListeners
 * wires up, and loadData starts the request. The request callbacks switch between a skeleton
 * placeholder and the list. Items reach the adapter through itemsLiveData, and taps on type-1
 * items open a category web page after a login check.
 */
package com.galtefen.android.xike.container.ting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import app.account.AccountManager
import app.analytics.logFreeListenPageExpose
import app.recycler.MultiItemData
import app.ui.binding.FreeTingBinding
import app.util2.LoadingHelper
import app.util2.LoginUtil

class FreeTingFragment : BaseFragment() {
    private var _binding: FreeTingBinding? = null
    /**
     * Throws if it is read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    private var adapter: TingListAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var loadingView: View? = null
    private var retryView: View? = null

    /**
     * Scoped to the hosting activity, so other fragments of that activity see the same instance
     * and item data.
     */
    private val viewModel: TingViewModel by activityViewModels()

    private val skeletonUtil: LoadingHelper by lazy { LoadingHelper() }

    override fun getLayoutResId(): Int = R.layout.free_ting

    override fun getPageName(): String {
        return "免费畅听页"
    }

    private fun loadDashboardTingInfo() {
        // onPreExecute shows the skeleton. onError stops the refresh spinner, shows the list area
        // and the loading view, and reports only a non-null error. onSuccess reports success and
        // clears both the spinner and the loading view.
        viewModel.getHomeInfo(onError = { e ->
            stopRefreshing()
            switchContentState(false)
            showLoadingView()
            e?.let {
                reportPageError(false, it)
            }
        }, onPreExecute = {
            switchContentState(true)
        }, onSuccess = {
            reportPageError(true, null)

            switchContentState(false)
            hideLoadingView()
            stopRefreshing()
        })
    }

    private fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    private fun showSkeleton() {
        // The skeleton is a three-column grid of nine placeholder items inside
        // ivDashboardPlaceHolder.
        skeletonUtil.prepareLoadingTip(binding.ivDashboardPlaceHolder, GridLayoutManager(activity, 3), R.layout.item_skeleton_ting_dashboard, 9)
    }

    private fun switchContentState(shouldShowRefreshing: Boolean) {
        // Passing true shows the placeholder in place of the list; passing false does the reverse,
        // and the same flag goes to the skeleton helper.
        skeletonUtil.toggleLoading(shouldShowRefreshing)
        if (shouldShowRefreshing) {
            binding.rvTing.visibility = View.GONE
            binding.ivDashboardPlaceHolder.visibility = View.VISIBLE
        } else {
            binding.rvTing.visibility = View.VISIBLE
            binding.ivDashboardPlaceHolder.visibility = View.GONE
        }
    }

    private fun stopRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    fun initViews() {
        setupTitleBar(binding.root, getString(R.string.free_ting_title))
        // At this point the adapter field is still null; the with block below creates the real
        // adapter and sets the layout manager again.
        binding.rvTing.run {
            adapter = this@FreeTingFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
        refreshLayout = binding.refreshLayout
        loadingView = binding.loadingLayout
        retryView = binding.errorLayout.retry
        with(binding.rvTing) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            this@FreeTingFragment.adapter = TingListAdapter(viewModel)
            adapter = this@FreeTingFragment.adapter
            //增加一个footerView
            if (this.adapter is TingListAdapter) {
                (this.adapter as TingListAdapter).addFooterView(LayoutInflater.from(context).inflate(R.layout.space_footer_for_scroll_to_top, parent as ViewGroup, false))
            }
        }

        showSkeleton()

        logFreeListenPageExpose()
    }

    fun setupListeners() {
        // A pull-to-refresh and a retry tap both rerun the same request as the first load.
        refreshLayout?.setOnRefreshListener { loadDashboardTingInfo() }
        retryView?.setOnClickListener { loadDashboardTingInfo() }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and
        // setNewInstance replaces the whole adapter list.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { adapter?.setNewInstance(it) }
        adapter?.setOnItemChildClickListener { adt, view, position ->
            val type = adt.getItemViewType(position)
            val item = adt.getItem(position)

            // Only children of view type 1 react; a logged-out user is sent to log in and no page
            // opens.
            if (type == 1) {
                if (!AccountManager.isLoggedIn()) {
                    LoginUtil.login(activity)
                    return@setOnItemChildClickListener
                }
                if (item is MultiItemData) {
                    val bean = item.getData()
                    if (bean is HomePageCategoryInfoBean) {
                        UtilLog.d("TingFragment", bean.listUrl)
                        // A null listUrl is passed as an empty string, and the page opens with
                        // caching turned off.
                        Navigator.instance.toH5(context as FragmentActivity, bean.listUrl ?: "", "", noCache = true)
                    }
                }
            }
        }
    }

    fun loadData() {
        loadDashboardTingInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding has to exist before the three calls below, because each one reads views from
        // it.
        _binding = FreeTingBinding.inflate(inflater, container, false)
        initViews()
        setupListeners()
        loadData()
        return binding.root
    }

    private fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    companion object
}
