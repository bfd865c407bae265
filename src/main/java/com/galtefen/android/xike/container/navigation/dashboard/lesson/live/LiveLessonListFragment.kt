/*
 * Displays the live-lesson list held by the activity's view model. onCreateView wires the
 * RecyclerView, listeners and a LiveData observer. onResume and pull-to-refresh ask the view model
 * to load, and each emission shows either the rows or the empty view. When hasMore is set, the
 * first emission expands and scrolls to the first lesson whose liveStatus is 1 or 2, then clears
 * the flag. Scroll distance accumulates in totalScrollY, which drives the title fade and whether
 * pull-to-refresh is allowed. binding is null after onDestroyView, so delayed work must check it.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.model.info.LiveLessonBean
import com.galtefen.android.xike.view.ScrollLinearLayoutManager
import app.ui.binding.LiveLessonListBinding
import app.lesson.list.item.LessonItemEntity
import app.util2.LoadingHelper

class LiveLessonListFragment : BaseFragment() {

    private var binding: LiveLessonListBinding? = null
    private val viewModel by activityViewModels<LiveLessonListViewModel>()
    private val skeletonUtil by lazy { LoadingHelper() }
    private var adapter: LiveLessonListAdapter? = null
    private var layoutManager: ScrollLinearLayoutManager? = null;
    /**
     * Running sum of vertical scroll deltas; it is resynced from the RecyclerView's own offset
     * whenever it drops to zero or below, or after a programmatic scroll.
     */
    private var totalScrollY: Int = 0
    override fun getLayoutResId() = R.layout.fragment_live_lesson_list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveLessonListBinding.inflate(inflater, container, false)
        setupRecyclerView()
        setupListeners()
        setupData()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getPageName() = "直播列表页"

    /**
     * When false, the next onResume skips loading once and flips it back to true; setupData resets
     * it to true on every view creation.
     */
    var shouldReload = true

    override fun onResume() {
        super.onResume()
        if (shouldReload) {
            getLessonData()
        } else {
            shouldReload = true
        }
    }

    private fun setupRecyclerView() {
        binding!!.recyclerView.apply {
            adapter = LiveLessonListAdapter(this@LiveLessonListFragment).apply {
                this@LiveLessonListFragment.adapter = this
            }
            layoutManager =
                ScrollLinearLayoutManager(context, 40f).apply {
                    this@LiveLessonListFragment.layoutManager = this
                }
            // packageName was filled by the activity from the "lessonTitle" extra.
            binding!!.titleText.text = viewModel.packageName
            setupSkeleton()
            setLoading(true)
        }
    }

    private fun setupSkeleton() {
        // The loading skeleton shows 8 placeholder rows of item_lesson_skeleton.
        skeletonUtil.prepareLoadingTip(
            binding!!.skeleton.listSkeleton,
            LinearLayoutManager(activity),
            R.layout.item_lesson_skeleton,
            8
        )
        skeletonUtil.prepareErrorTip(
            binding!!.skeleton.topContentVm,
            R.layout.item_live_lesson_error
        )
    }

    private fun setLoading(loading: Boolean) {
        binding!!.skeleton.root.isVisible = loading
        skeletonUtil.toggleLoading(loading)
    }

    @SuppressLint("SetTextI18n")
    private fun setupData() {
        shouldReload = true
        // Bound to viewLifecycleOwner so the observer stops before binding is cleared in
        // onDestroyView.
        viewModel.lessonListLiveData.observe(viewLifecycleOwner) {
            setLoading(false)
            binding!!.refreshLayout.isVisible = true
            if (it != null && it.isNotEmpty()) {
                adapter?.setNewInstance(it.toMutableList())
                hideEmptyView()
            } else {
                showEmptyView()
            }
            // hasMore acts as a one-shot flag here: it is cleared after the first auto-scroll, so
            // later refreshes keep the user's scroll position.
            if (viewModel.hasMore) {
                setLessons(it)
                viewModel.hasMore = false
            }
        }
        // The skeleton stays visible until the first emission arrives.
        setLoading(true)
    }

    private fun setupListeners() {
        binding!!.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalScrollY += dy
                UtilLog.d("LiveLessonListFragment", "lessonList.onScrolled scrollY = $totalScrollY")
                updateTitleAlpha()
            }
        })

        binding!!.refreshLayout.setOnRefreshListener {
            // The spinner is cleared after 500 ms whether or not the load has finished.
            stopRefreshDelayed()
            getLessonData()
        }
        binding!!.navBackButton.setOnClickListener {
            activity?.finish()
        }
    }

    private fun setLessons(data: List<LessonItemEntity>?) {
        // An empty list returns early; a null list falls through to the loop, which then does
        // nothing.
        data?.let {
            if (it.isEmpty()) {
                return
            }
        }
        data?.forEachIndexed { position, lesson ->
            val liveData = lesson.data
            // Only the first lesson with liveStatus 1 or 2 is expanded, because the method returns
            // right after handling it.
            if (liveData is LiveLessonBean && (liveData.liveStatus == 2 || liveData.liveStatus == 1)) {
                liveData.expand = true
                adapter?.notifyItemChanged(position)
                val topHeight = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_124)
                val bottomHeight = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_90)
                // Places the expanded row near mid-screen; for example, with a 2000 px screen and
                // the dimensions resolving to 372 and 270 px, the offset is 1000 - 372 - 270 = 358
                // px.
                val paddingTop = UtilScreen.getScreenHeight()/2 - topHeight - bottomHeight
                layoutManager?.scrollToPositionWithOffset(position, paddingTop)
                // A programmatic scroll does not reliably report matching deltas to onScrolled, so
                // the sum is taken from the RecyclerView's actual offset instead.
                totalScrollY = binding!!.recyclerView.computeVerticalScrollOffset()
                updateTitleAlpha()
                return
            }
        }
    }

    private fun stopRefreshDelayed() {
        binding!!.refreshLayout.postDelayed({
            // The view may be destroyed within the 500 ms delay, so binding is checked before use.
            if (binding != null) {
                binding!!.refreshLayout.isRefreshing = false
            }
        }, 500)
    }

    private fun getLessonData() {
        viewModel.getLessonList(
            { reportPageError(true, null) },
            { code -> reportPageError(false, code) })
    }

    private fun hideEmptyView() {
        binding!!.emptyLayout.isVisible = false
    }

    private fun showEmptyView() {
        // Clears the adapter so stale rows from an earlier load do not remain behind the empty
        // view.
        adapter?.setList(null)
        binding!!.emptyLayout.isVisible = true
        binding!!.errorLayout.retryButton.setOnClickListener {
            getLessonData()
        }
        binding!!.backButton.setOnClickListener {
            activity?.finish()
        }
    }

    private fun updateRefreshEnabled() {
        // Pull-to-refresh is enabled only while the first item is fully visible; reaching the top
        // also resets the scroll sum to 0.
        val enable = layoutManager?.findFirstCompletelyVisibleItemPosition() == 0
        binding!!.refreshLayout.isEnabled = enable
        if (enable) {
            totalScrollY = 0
        }
    }

    private fun updateTitleAlpha() {
        if (totalScrollY <= 0) {
            totalScrollY = binding!!.recyclerView.computeVerticalScrollOffset()
        }
        // Runs before the alpha is computed, so at the top the reset sum makes the title fully
        // transparent.
        updateRefreshEnabled()
        val targetHeight =
            UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_48)
        // With a target of 144 px, a scroll of 72 px gives alpha 0.5, and 144 px gives full
        // opacity.
        val alpha = (totalScrollY * 1.0f / targetHeight)
        binding!!.titleBar.alpha = alpha
        binding!!.titleText.alpha = alpha
    }

    companion object {
        fun newInstance(): LiveLessonListFragment {
            return LiveLessonListFragment()
        }
    }
}
