/*
 * Shows a list screen fed by the activity-scoped TingViewModel: onCreateView inflates the binding,
 * sets up the views and adapter, wires listeners, then asks for the first load.
 * getDashboardTingInfo hands getHomeInfo three callbacks that switch between the shimmer
 * placeholder, the loading view and the refresh indicator. Items arrive through itemsLiveData and
 * replace the adapter's contents, and a child click on a type-1 category item opens its listUrl
 * through PageRouter. Scrolling past the title's height recenters and shrinks the title text.
 */
package com.galtefen.android.xike.container.ting

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.router.PageRouter
import app.ui.binding.FragmentTingBinding

import io.supercharge.shimmerlayout.ShimmerLayout

class TingFragment : BaseFragment() {

    var adapter: TingListAdapter? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var shimmerLayout: ShimmerLayout? = null
    private var headerView: View? = null
    private var titleView: TextView? = null
    var loadingView: View? = null
    var retryView: View? = null


    private var _binding: FragmentTingBinding? = null
    /**
     * Throws if _binding is null, so it is only usable after onCreateView has assigned it.
     */
    private val binding get() = _binding!!

    /**
     * activityViewModels gives every fragment of the same activity one shared TingViewModel
     * instance.
     */
    private val viewModel by activityViewModels<TingViewModel>()

    override fun getLayoutId(): Int {
        return com.galtefen.android.xike.R.layout.fragment_ting
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTingBinding.inflate(inflater, container, false)

        // Must run before bindListeners, because the adapter click listener is only attached if
        // the adapter field is already set.
        initViews()
        bindListeners()

        requestInitialLoad()

        return binding.root
    }

    private fun initViews() {
        binding.recyclerView.apply {
            adapter = this@TingFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        refreshLayout = binding.refreshLayout

        headerView = binding.titleBar.root
        headerView?.visibility = View.VISIBLE
        titleView = binding.titleBar.titleText

        headerView?.setBackgroundResource(R.color.white)
        titleView?.let {
            it.text = getString(com.galtefen.android.xike.R.string.course_ting_title)
        }

        shimmerLayout = binding.shimmerLayout
        startShimmer()
        loadingView = binding.loadingView
        retryView = binding.errorLayout.retryButton

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            // Stores the new adapter in the field so the LiveData observer and the click listener
            // work on the instance the RecyclerView shows.
            adapter = TingListAdapter(viewModel).also { this@TingFragment.adapter = it }

            if (binding.recyclerView.adapter is TingListAdapter) {

                val mInflater = LayoutInflater.from(binding.recyclerView.context)
                // The parent only supplies layout params for inflation; attachToRoot is false and
                // addFooterView attaches the footer.
                val group = binding.recyclerView.parent as ViewGroup

                val foot = mInflater.inflate(com.galtefen.android.xike.R.layout.footer_list_ting, group, false)

                (binding.recyclerView.adapter as TingListAdapter).addFooterView(foot)
            }
        }
    }

    private fun bindListeners() {
        refreshLayout?.setOnRefreshListener {
            getDashboardTingInfo()
        }

        retryView?.setOnClickListener {
            getDashboardTingInfo()
        }

        // list loaded event
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { list ->
            adapter?.setNewInstance(list)
        }

        // The lambda's adapter parameter shadows the field; only items of view type 1 wrapping a
        // HomePageCategoryInfoBean react.
        adapter?.setOnItemChildClickListener { adapter, _, position ->
            val type = adapter.getItemViewType(position)
            val item =
                adapter.getItem(position)
            if (type == 1 && item is TingMultiItem) {
                val entity = item.data
                if (entity is HomePageCategoryInfoBean) {
                    UtilLog.d("TingFragment", entity.listUrl)
                    // A null listUrl is passed as an empty string; the cast needs the fragment to
                    // be attached to a FragmentActivity.
                    PageRouter.open(context as FragmentActivity, entity.listUrl.orEmpty(), "", true)
                }
            }
        }

        bindScrollListener()
    }

    private fun bindScrollListener() {
        // The threshold is the title view's height, or 0 when it is null; e.g. with a 120px title,
        // scrollY 150 gives centered font_16 text and scrollY 40 gives vertically centered font_26
        // text.
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY >= (titleView?.height ?: 0)) {
                titleView?.gravity = Gravity.CENTER
                titleView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    UtilResource.getDimensionPixelSize(R.dimen.font_16).toFloat()
                )
            } else {
                titleView?.gravity = Gravity.CENTER_VERTICAL
                titleView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    UtilResource.getDimensionPixelSize(R.dimen.font_26).toFloat()
                )
            }
        }
    }

    private fun requestInitialLoad() {
        getDashboardTingInfo()
    }

    fun getDashboardTingInfo() {
        // Refresh, retry and the first load all go through this call, each passing the same three
        // callbacks.
        viewModel.getHomeInfo(
            {
                hideErrorView()
                stopShimmer()
                showLoadingView()
            },
            { startShimmer() },
            {
                stopShimmer()
                hideLoadingView()
                hideErrorView()
            })
    }

    private fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
        // The header background changes together with the loading view and returns to white in
        // hideLoadingView.
        headerView?.setBackgroundResource(R.color.colorF7F8FB)
    }

    private fun hideLoadingView() {
        loadingView?.visibility = View.GONE
        headerView?.setBackgroundResource(R.color.white)
    }

    private fun hideErrorView() {
        // Only stops the swipe-refresh indicator; no error view is hidden here.
        refreshLayout?.isRefreshing = false
    }

    private fun stopShimmer() {
        shimmerLayout?.apply {
            // Fades the shimmer out over 500 ms without changing its visibility.
            animate()
                .alpha(0f)
                .setDuration(500)
                .start()
            o()
        }
    }

    private fun startShimmer() {
        shimmerLayout?.apply {
            // Visibility is restored before the fade-in, so the shimmer shows again after
            // stopShimmer has faded it to zero alpha.
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(500)
                .start()
        }
    }

}
