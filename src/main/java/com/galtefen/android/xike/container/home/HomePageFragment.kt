/*
 * Shows the paid-listening home list in a three-column grid, with pull-to-refresh, a placeholder
 * and retry state, a licence footer and a VIP entry. onCreateView inflates the binding and then
 * runs setupRecyclerView, setupListeners and setupData in that order. setupRecyclerView must come
 * first, because the refresh and retry listeners attach to the views it caches. Every load goes
 * through getHomeInfo, whose callbacks switch between the placeholder image and the list and stop
 * the refresh spinner. A login change reruns refreshLoginEntry and reloads, and onPause turns off
 * the loading indicator that the login entry may have turned on.
 */
package com.galtefen.android.xike.container.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.settings.ShowImageActivity
import com.galtefen.android.xike.model.StoreManager
import app.account.AccountManager
import app.analytics.logListenPageExpose
import app.analytics.logListenVipIconClick
import app.ui.binding.RefreshListBinding
import app.ui.binding.VipDialogBinding
import ui.dialog.LoadingIndicator
import app.util2.LoginUtil
import app.util2.setGrayscale
import app.abtest.ConfigCenter

class HomePageFragment : BaseFragment(), LoadingIndicator {

    override var dialog: CommonDialog? = null

    companion object {
        private const val CONFIG_SECTION_NAME = "SDKControl"
        private const val CONFIG_IS_OPEN_BLACK_WHITE_MODE = "EnableBlackWhiteMode"
        private const val KINDLY_URL = "https://imgv2.cdn.example/storages/5704-audiofreehighqps/B7/39/GAqhAwwK-hZRAAR-hQMoF4cY.jpg"
    }

    /**
     * Assigned in onCreateView and never cleared here; the getter below throws a
     * NullPointerException if it is read before that.
     */
    private var _binding: RefreshListBinding? = null
    private val binding: RefreshListBinding
        get() = _binding!!
    private var swipeRefresh: SwipeRefreshLayout? =
        null
    private var splashView: View? = null
    private var retryButton: View? = null
    private var listAdapter: HomePageListAdapter? = null
    /**
     * Scoped to the host activity, so the loaded items and VIP state outlive this fragment's view
     * and are shared with any other fragment of the same activity.
     */
    private val viewModel: HomePageViewModel by activityViewModels()
    /**
     * Running total of vertical scroll in pixels, built from each onScrolled dy. It is compared
     * against scrollThreshold to decide whether the back-to-top button shows.
     */
    private var scrolledY = 0
    private var scrollThreshold = 40
    /**
     * Despite its name, this records whether the back-to-top button is currently hidden, so its
     * visibility is only changed when the threshold is crossed.
     */
    private var topBarHidden = true

    /**
     * Remote flag that defaults to false, so grayscale only applies when the config center
     * explicitly turns it on.
     */
    private fun isBlackWhiteModeEnabled(): Boolean {
        return ConfigCenter.getInstance().getBooleanOrDefault(
            CONFIG_SECTION_NAME,
            CONFIG_IS_OPEN_BLACK_WHITE_MODE,
            false
        )
    }

    /**
     * Shows or hides the login entry first, then reloads the home data for the new account state.
     */
    override fun onLoginStatusChanged() {
        super.onLoginStatusChanged()
        refreshLoginEntry()
        getHomeInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RefreshListBinding.inflate(inflater, container, false)
        setupRecyclerView()
        setupListeners()
        setupData()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding root already exists and the whole page can be
        // desaturated at once.
        if (isBlackWhiteModeEnabled()) {
            setGrayscale(binding.root)
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes the indicator that the login entry turns on before starting login, so it does not
        // stay up while the page is in the background.
        if (MainApplication.holder.isLoadingEnabled()) {
            activity?.let { setLoadingIndicator(
                activity = it, on = false
            ) }
        }
    }

    override fun onResume() {
        super.onResume()
        logListenPageExpose()
        // Reloaded on each resume so the VIP icon and dialog reflect purchases made elsewhere,
        // such as on the H5 buy page.
        viewModel.loadVipInfo()
    }

    override fun getPageName(): String {
        return "付费畅听页"
    }

    override fun getLayoutResId(): Int {
        return R.layout.refresh_list
    }

    private fun setupData() {
        // Each emission replaces the whole adapter data set rather than merging into it.
        viewModel.homeItems.observe(viewLifecycleOwner) { items ->
            listAdapter?.setNewInstance(items)
        }

        // Keeps the LiveData active while the view lives; showVipDialog later reads its current
        // value directly.
        StoreManager.vipInfo().observe(viewLifecycleOwner) {
            // 仅保持观察，无需处理数据
        }
        // The first load uses the splash flag, so the placeholder shows until the request
        // finishes.
        getHomeInfo(showSplash = true)
        viewModel.loadVipInfo()
    }

    private fun setupListeners() {
        swipeRefresh?.setOnRefreshListener {
            getHomeInfo(showSplash = false)
            viewModel.loadVipInfo()
        }

        retryButton?.setOnClickListener {
            getHomeInfo(showSplash = true)
            viewModel.loadVipInfo()
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledY += dy
                // Example: scrolling down 30 then 15 gives 45, which is at least 40, so the button
                // shows; scrolling back up 10 gives 35 and hides it again.
                if (scrolledY >= scrollThreshold && topBarHidden) {
                    binding.footerBinding.backToTopButton.visibility = View.VISIBLE
                    topBarHidden = false
                } else if (scrolledY < scrollThreshold && !topBarHidden) {
                    binding.footerBinding.backToTopButton.visibility = View.GONE
                    topBarHidden = true
                }
            }
        })

        // The button forwards to the icon so that both share one login/VIP check and one analytics
        // event.
        binding.footerBinding.vipButton.setOnClickListener { binding.footerBinding.vipIcon.performClick() }
        binding.footerBinding.vipIcon.setOnClickListener {
            // The dialog only opens for a logged-in VIP, but the click is logged in every case.
            if (AccountManager.isLoggedIn() && StoreManager.isVip()) {
                showVipDialog()
            }
            logListenVipIconClick()
        }
    }

    private fun setupRecyclerView() {
        swipeRefresh = binding.refreshLayout
        splashView = binding.contentLayout
        retryButton = binding.headerBinding.retryButton
        // Three columns; spanSizeLookup below decides which rows use one column and which use all
        // three.
        val layoutManager = GridLayoutManager(context, 3)
        val recyclerView = binding.recyclerView
        recyclerView.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            listAdapter = HomePageListAdapter(viewModel)
            adapter = listAdapter
        }

        if (recyclerView.adapter is HomePageListAdapter) {
            val inflater = LayoutInflater.from(recyclerView.context)
            val parent = recyclerView.parent as ViewGroup
            val footerView = inflater.inflate(R.layout.reader_lincense,parent,false)
            val kindlyTextView = footerView.findViewById<TextView>(R.id.kindly)
            // The licence link is hidden only when the remote flag is explicitly false, because it
            // defaults to true.
            kindlyTextView.visibility = if (
                !ConfigCenter.getInstance().getBooleanOrDefault(
                    "AppVersion",
                    "XIKEAppLisence",
                    true
                )
            ) View.GONE else View.VISIBLE

            kindlyTextView.setOnClickListener {
                // The certificate image URL comes from remote config, with KINDLY_URL as the
                // fallback.
                val url = ConfigCenter.getInstance().getStringOrDefault(
                    "AppVersion",
                    "XIKECompanyCertificationApp_literacy",
                    KINDLY_URL
                )
                ShowImageActivity.launch(activity, url, UtilResource.getString(R.string.station_master_qualification_certificate))
            }
            val headerAdapter = (recyclerView.adapter as HomePageListAdapter)
            headerAdapter.addFooterView(footerView)
            // The top margin is applied after the footer is added to the adapter, by reading back
            // its layout params as LinearLayout params.
            val headerLayoutParams = footerView.layoutParams as LinearLayout.LayoutParams
            headerLayoutParams.topMargin = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_20)
            footerView.layoutParams = headerLayoutParams
        }

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = listAdapter?.getItemOrNull(position)
                val rawItemType = item?.rawItemType
                // Items of raw type 5 take one column, three to a row. Every other item, and any
                // position where getItemOrNull gives null, spans the full width.
                return if (rawItemType != null && rawItemType == 5) {
                    1
                } else {
                    layoutManager.spanCount
                }
            }
        }
        // Starts in the placeholder state with the list hidden until the first load succeeds.
        setContentVisible(true)
        refreshLoginEntry()
    }

    private fun getHomeInfo(showSplash: Boolean = false) {
        // Before the request, a splash load shows the placeholder. A pull-to-refresh leaves the
        // layout as it is.
        viewModel.loadHomeInfo(
            onError = { error ->
                hideRefreshing()
                setContentVisible(isVisible = false)
                showDefaultBackground()
                error?.let { reportPageError(success = false, error = it) }
            },
            onPreExecute = {
                if (showSplash) {
                    // Pull-to-refresh skips this so the current list stays visible under the
                    // spinner.
                    setContentVisible(isVisible = true)
                }
            },
            onSuccess = {
                reportPageError(error = null, success = true)
                setContentVisible(isVisible = false)
                hideSplashBackground()
                hideRefreshing()
            }
        )
    }

    /**
     * Builds a full-screen, cancelable dialog showing the VIP expiry date, with a buy button and a
     * close button.
     */
    private fun showVipDialog() {
        val contentView = VipDialogBinding.inflate(LayoutInflater.from(context))
        val commonDialog = CommonDialog.newInstance(
            contentView = contentView.root,
            animate = true,
            fullScreen = true,
            cancelable = true,
            cancelableTouchOutside = true
        )

        val vipInfo = StoreManager.vipInfo().value
        // With no VIP info yet, the current time is used, so the text shows today's date.
        val date = vipInfo?.let { it.expireDate } ?: System.currentTimeMillis()
        val formattedDate = UtilDate.getDateFormat(date, "yyyy-MM-dd")

        contentView.expireDateText.text = String.format(
            UtilResource.getString(R.string.vip_expire_date),
            formattedDate
        )
        // Opens the buy page as H5 with sharing enabled and closes the dialog in the same tap.
        contentView.buyButton.setOnClickListener {
            Navigator.toH5(
                (context as Activity), StoreManager.buyVipUrl().orEmpty(), needShare = true
            )
            commonDialog.dismiss()
        }
        contentView.closeButton.setOnClickListener { commonDialog.dismiss() }
        commonDialog.showSafe(childFragmentManager, "")
    }

    /**
     * true shows the empty image and hides both the refresh layout and the footer; false does the
     * reverse. getHomeInfo passes true before a splash load, and false on both success and error.
     */
    private fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.run {
                emptyImage.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
                emptyImage.visibility = View.VISIBLE
                footerBinding.root.visibility = View.GONE
            }
        } else {
            binding.run {
                emptyImage.visibility = View.GONE
                refreshLayout.visibility = View.VISIBLE
                emptyImage.visibility = View.GONE
                footerBinding.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On error, the splash view comes back and the footer gets the gray background.
     */
    private fun showDefaultBackground() {
        splashView?.visibility = View.VISIBLE
        binding.footerBinding.root.setBackgroundResource(com.talreto.common.android.lib.R.color.colorF7F8FB)
    }

    /**
     * On success, the splash view is hidden and the footer returns to a white background.
     */
    private fun hideSplashBackground() {
        splashView?.visibility = View.GONE
        binding.footerBinding.root.setBackgroundResource(com.baijiayun.blive.R.color.white)
    }

    private fun hideRefreshing() {
        swipeRefresh?.isRefreshing = false
    }

    /**
     * Called on setup and on every login change. When logged out, the click listener is set again
     * on each call, replacing the previous one.
     */
    private fun refreshLoginEntry() {
        if (AccountManager.isLoggedIn()) {
            binding.bottomLayout.visibility = View.GONE
        } else {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.bottomLayout.setOnClickListener {
                // Rapid repeated taps are dropped, so login is not started twice.
                if (isFastClick()) return@setOnClickListener
                if (MainApplication.holder.isLoadingEnabled()) {
                    activity?.let { setLoadingIndicator(activity = it, on = true) }
                }
                LoginUtil.login(activity)
            }
        }
    }
}
