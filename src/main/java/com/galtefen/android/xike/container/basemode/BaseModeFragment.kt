/*
 * Shows the base-mode screen: a list filled from BaseModeViewModel, a skeleton placeholder while
 * loading, pull-to-refresh, an empty or retry view on failure, and a dialog for leaving the mode.
 * onCreateView builds the binding. initViews then caches views and creates the adapter,
 * setupListeners wires refresh, retry, list updates and dialog triggers, and loadData starts the
 * first fetch. Every fetch goes through loadDashboard, whose callbacks toggle the skeleton, the
 * empty view and the refresh spinner. The dialog opens from an adapter child click, the switch
 * button or a StoreManager event, and confirming it finishes the activity and posts a switch
 * event.
 */
package com.galtefen.android.xike.container.basemode

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.api.ServerUrls
import app.ui.binding.DialogBaseModeBinding
import app.ui.binding.FragmentBaseModeBinding
import app.util2.BrowserHelper
import app.util2.ClickableLinkSpan
import app.util2.LoadingHelper
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.model.StoreManager

class BaseModeFragment : BaseFragment() {

    companion object {
        fun create(): BaseModeFragment = BaseModeFragment()
    }

    private var _binding: FragmentBaseModeBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding, so every view access must come after
     * inflation.
     */
    private val binding get() = _binding!!

    private var adapter: BaseModeListAdapter? = null
    /**
     * These are cached from the binding in initViews; setupListeners and the load callbacks use
     * safe calls, so they do nothing while these are null.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var emptyView: View? = null
    private var retryView: View? = null

    private val viewModel: BaseModeViewModel by viewModels()

    /**
     * Created on first use, which is setupPlaceholderGrid during initViews.
     */
    private val skeletonUtil by lazy {
        LoadingHelper()
    }



    private fun loadDashboard() {
        // onPreExecute shows the skeleton. Both outcomes then hide it and stop the refresh
        // spinner, while failure shows the empty view and success hides it. reportPageError gets
        // true on success, and on failure it is called only when the error is non-null.
        viewModel.fetchListening(
            onError = { error ->
                stopRefreshing()
                setSkeletonVisible(false)
                showEmptyView()

                error?.let { reportPageError(false, it) }
            },
            onPreExecute = { setSkeletonVisible(true) },
            onSuccess = {
                reportPageError(true, null)

                setSkeletonVisible(false)
                hideEmptyView()
                stopRefreshing()
            }
        )
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }


    private fun setSkeletonVisible(isVisible: Boolean) {
        skeletonUtil.toggleLoading(isVisible)
        // The list and the placeholder image are swapped so only one of them is visible at a time.
        if (isVisible) {
            binding.rvBaseMode.visibility = View.GONE
            binding.ivDashboardPlaceHolder.visibility = View.VISIBLE
        } else {
            binding.rvBaseMode.visibility = View.VISIBLE
            binding.ivDashboardPlaceHolder.visibility = View.GONE
        }
    }

    private fun stopRefreshing() {
        swipeRefresh?.isRefreshing = false
    }

    // 设置点击的文本为可点击状态
    private fun applyLinkSpans(tv: TextView) {
        // A transparent highlight removes the tinted background LinkMovementMethod draws behind a
        // tapped span.
        tv.highlightColor = Color.TRANSPARENT

        val text = getString(R.string.base_mode_tips)
        val spannable = SpannableString(text)

        // 依次为文本中的每一对《》设置点击区域，最后一个按最后出现的位置设置
        var span: ClickableLinkSpan = ClickableLinkSpan().also { it.isHighlighted = false }
        // Spans are placed pair by pair, and each search for 《 and 》 starts just past the previous
        // 》. For a text like a《x》b《y》, the first span covers 1 to 4 (the end is exclusive, hence
        // the +1), and the next search begins at 4 and finds 《 at 5.
        spannable.setSpan(
            span,
            text.indexOf("《"),
            text.indexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // The string needs a 《》 pair for every sequential search; a missing pair makes indexOf
        // return -1, and setSpan rejects that range.
        var indexOf = text.indexOf("》") + 1
        span = ClickableLinkSpan().also { it.isHighlighted = false }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        indexOf = text.indexOf("》", indexOf) + 1
        span = ClickableLinkSpan().also { it.isHighlighted = false }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        indexOf = text.indexOf("》", indexOf) + 1
        // The fourth, fifth and sixth pairs open the user agreement, privacy policy and child
        // privacy policy URLs; the other spans are built without a click lambda and with
        // highlighting off.
        span = ClickableLinkSpan {
            BrowserHelper.openInBrowser(context, ServerUrls.getUserAgreementUrl())
        }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        indexOf = text.indexOf("》", indexOf) + 1
        span = ClickableLinkSpan {
            BrowserHelper.openInBrowser(context, ServerUrls.getPrivacyPolicyUrl())
        }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        indexOf = text.indexOf("》", indexOf) + 1
        span = ClickableLinkSpan {
            BrowserHelper
                .openInBrowser(context, ServerUrls.getChildPrivacyPolicyUrl())
        }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        indexOf = text.indexOf("》", indexOf) + 1
        span = ClickableLinkSpan().also { it.isHighlighted = false }
        spannable.setSpan(
            span,
            text.indexOf("《", indexOf),
            text.indexOf("》", indexOf) + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        span = ClickableLinkSpan().also { it.isHighlighted = false }
        // This span is located from the end of the text rather than by continuing the forward
        // search, so it targets the final pair.
        spannable.setSpan(
            span,
            text.lastIndexOf("《"),
            text.lastIndexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        tv.text = spannable

        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // no link would open.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBaseModeBinding.inflate(inflater, container, false)
        // initViews must run before setupListeners because it assigns the cached views and the
        // adapter that the listeners attach to; loadData runs last so the list observer is already
        // registered.
        initViews()
        setupListeners()
        loadData()
        return binding.root
    }

    private fun initViews() {
        setupToolbar(binding.root, getString(R.string.base_mode_title))

        binding.run {
            with(rvBaseMode) {
                adapter = this@BaseModeFragment.adapter
                layoutManager = LinearLayoutManager(this.context)
            }

            swipeRefresh = refreshLayout
            emptyView = layoutEmpty
            retryView = layoutError.btnRetry


            rvBaseMode.run {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)

                // The new adapter is also stored in the field so setupListeners can attach the
                // child-click handler.
                adapter = BaseModeListAdapter(viewModel).also { this@BaseModeFragment.adapter = it }
            }

        }
        setupPlaceholderGrid()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_base_mode
    }

    private fun loadData() {
        loadDashboard()
    }

    private fun setupListeners() {
        swipeRefresh?.setOnRefreshListener { loadDashboard() }
        retryView?.setOnClickListener { loadDashboard() }

        // Each list emitted by the ViewModel is handed to the adapter through setNewInstance.
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter?.setNewInstance(it)
        }
        adapter?.setOnItemChildClickListener { _, _, _ ->
            showDialog()
        }
        binding.btnSwitchMode.setOnClickListener {
            showDialog()
        }

        // A StoreManager event opens the same dialog, observed with the view lifecycle so delivery
        // stops once the view is destroyed.
        StoreManager.baseModeClickEvent().observe(viewLifecycleOwner){
            showDialog()
        }
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    private fun setupPlaceholderGrid() {
        // The placeholder is given a three-column grid, the layout_mode_item_placeholder item
        // layout and a count of 9.
        skeletonUtil.prepareLoadingTip(
            binding.ivDashboardPlaceHolder,
            GridLayoutManager(
                this.activity,
                3
            ),
            R.layout.layout_mode_item_placeholder,
            9
        )
    }

    /**
     * 显示弹框
     */
    private fun showDialog() {
        val contentView = View.inflate(context, R.layout.dialog_base_mode, null)
        val dialogBaseModeBinding = DialogBaseModeBinding.bind(contentView)
        // The dialog wraps contentView itself, so the text and listeners set through the binding
        // after showSafe still reach the shown dialog.
        val dialogFragment = CommonDialog.newInstance(contentView, null, true, true, true)
        dialogFragment.showSafe(childFragmentManager, "javaClass")

        applyLinkSpans(dialogBaseModeBinding.tvContent)

        dialogBaseModeBinding.tvCancel.run {
            text = getString(R.string.base_mode_tips_cancel)
            setOnClickListener {
                // Cancel only closes the dialog and leaves the screen as it was.
                dialogFragment.dismissAllowingStateLoss()
            }
        }

        dialogBaseModeBinding.ivClose.isVisible = false
        dialogBaseModeBinding.tvTitle.text = getString(R.string.dialog_tips_title)
        dialogBaseModeBinding.tvConfirm.run {
            text = getString(R.string.dialog_tips_confirm)
            setOnClickListener {
                dialogFragment.dismissAllowingStateLoss()
                // Confirm closes the dialog and the host activity, then posts true on
                // baseModeSwitchEvent; postValue hands the value to that event's observers on the
                // main thread.
                activity?.finish()
                StoreManager.baseModeSwitchEvent().postValue(true)
            }
        }
    }
}
