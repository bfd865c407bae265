/*
 * Shows the signed-in user's lesson dashboard as a RecyclerView, with a footer tab row, a
 * back-to-top button, a questionnaire banner card, and separate loading, error, empty and
 * logged-out states. onCreateView builds the binding, caches the views, wires the listeners and
 * shows the skeleton. onResume, onHiddenChanged, pull-to-refresh, retry and countdown expiry all
 * call fetchHomeInfoData, which asks the view model for lessons and the banner. The
 * lessonListLiveData observer picks the screen state, builds the tabs, fills the adapter and
 * restarts a one-second countdown coroutine. Every view access depends on the nullable binding,
 * which is set in onCreateView and cleared in onDestroyView, and on the single countDownJob.
 */
package com.galtefen.android.xike.container.navigation.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.AccountManager
import app.analytics.LessonTracker
import app.ui.binding.RecyclerPageBinding
import app.ui.entity.typed.LastItemSpacingDecoration
import app.ui.entity.typed.TypedEntity
import app.util2.LoadingHelper
import app.util2.LoginUtil
import app.util2.ViewSizeHelper
import app.util2.getTabTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.google.android.material.tabs.TabLayout
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.navigation.dashboard.lesson.LessonListActivity
import com.galtefen.android.xike.container.navigation.dashboard.lesson.live.LiveLessonListActivity
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.home.NpsQuestionnaireInfo
import com.galtefen.android.xike.model.info.MyLessonsInfoBean
import com.galtefen.android.xike.model.info.StatsInfoBean
import com.galtefen.android.xike.tool.BJYHelper
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DashboardMainFragment : BaseFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so lesson data and tabType outlive a
     * destroyed and recreated view.
     */
    private val viewModel: DashboardMainViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that may arrive later check
     * it before calling getBinding.
     */
    private var binding: RecyclerPageBinding? = null

    /**
     * Throws if the view is already destroyed, so code that can run late guards with binding ==
     * null first.
     */
    private fun getBinding() = binding!!

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var tabLayoutRoot: View? = null
    private var emptyTextView: TextView? = null
    private var backToTopView: View? = null

    private var adapter: DashBoardMainAdapter? = null

    /**
     * Cumulative dy of all scroll events. Example: scrolls of 15, 15 and 15 px give 45, which is
     * at least 40, so the button shows; scrolling back 10 px gives 35 and hides it.
     */
    private var scrollOffset = 0
    private val scrollThreshold = 40
    /**
     * Created on first use, in setupSkeleton.
     */
    private val skeletonUtil by lazy {
        LoadingHelper()
    }

    /**
     * The one running countdown ticker; each new list cancels the previous job before launching
     * another.
     */
    private var countDownJob: Job? = null

    /**
     * Mirrors the button's visibility, so the scroll listener changes it only when crossing the
     * threshold.
     */
    private var backToTopHidden = true

    /**
     * Drops rapid repeat taps and pauses the audio player before routing. It then dispatches on
     * the adapter view type: 1 opens the lesson list, 5 hands the tapped child id to
     * handleLessonAction, and 6 opens the statistics card's URL chosen by the child view id.
     */
    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (isFastClick()) {
            return
        }
        XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate).pause()

        val itemType = adapter.getItemViewType(position)
        val entity: Any? = adapter.getItem(position)
        when (itemType) {
            1 -> {
                if (entity is TypedEntity) {
                    openLessonList(entity.data as MyLessonsInfoBean)
                }
            }

            5 -> {
                handleLessonAction(view.id, entity as TypedEntity)
            }

            6 -> {
                if (entity is TypedEntity && entity.data is StatsInfoBean) {
                    val statisticsBean = entity.data as StatsInfoBean
                    when (view.id) {
                        R.id.statistics_wrong_questions_container -> {
                            LessonTracker.trackCoursePageClick()
                            // A null stats object or jumpUrl still records the click but opens no
                            // page.
                            statisticsBean.wrongBookStats?.jumpUrl?.let { jumpUrl ->
                                Navigator.openWebPage(activity, jumpUrl)
                            }
                        }

                        R.id.statistics_practice_container -> {
                            LessonTracker.trackCoursePageBannerClick(statisticsBean.practiceStats?.currentBookName)
                            statisticsBean.practiceStats?.jumpUrl?.let { jumpUrl ->
                                Navigator.openWebPage(activity, jumpUrl)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Needs the adapter from setupRecyclerView; if it were still null, the safe call would
     * register nothing.
     */
    private fun setupItemChildClick() {
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
    }


    private fun setupListeners() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                //滚动距离大于阈值时显示
                if (scrollOffset >= scrollThreshold && backToTopHidden && getBinding().footer.tabLayout.visibility != View.VISIBLE) {
                    backToTopView?.visibility = View.VISIBLE
                    backToTopHidden = false
                } else if (scrollOffset < scrollThreshold && !backToTopHidden) {
                    backToTopView?.visibility = View.GONE
                    backToTopHidden = true
                }
            }
        })

        // A null lessonUrl is passed to both navigation and tracking as an empty string;
        // checkLogin = true is requested for the H5 page.
        adapter?.setOnGetLessonClick {
            XmPlayerManager.getInstance(MainApplication.holder.instanceDelegate).pause()

            val lessonUrl = it.lessonUrl
            Navigator.toH5(activity, lessonUrl ?: "", checkLogin = true)

            LessonTracker.trackLessonGetClick(lessonUrl ?: "")
        }


        refreshLayout?.setOnRefreshListener {
            fetchHomeInfoData()
        }
        setupItemChildClick()

        // Tied to viewLifecycleOwner, so it stops at onDestroyView. It always ends the refresh
        // spinner, hides the skeleton and cancels the old ticker, so stale ticks never touch new
        // rows. A null list means failure and shows the error state; an empty list shows the empty
        // state.
        viewModel.lessonListLiveData.observe(viewLifecycleOwner, Observer {
            refreshLayout?.isRefreshing = false
            setLoadingState(false)
            countDownJob?.cancel()
            if (it == null) {
                showErrorState()
                return@Observer
            }
            if (it.isEmpty()) {
                showEmptyState()
                return@Observer
            }
            showContent()
            //设置tab
            setupTabs()

            var listItems: List<TypedEntity> = it
            // Only when both lesson kinds exist is the raw list replaced by the tab-filtered items
            // for viewModel.tabType. setupTabs has already run, so the tabs match this list.
            if (viewModel.hasType11Lesson && viewModel.hasType4Lesson) {
                listItems = viewModel.getDashboardItems()
            }
            adapter?.setNewInstance(listItems.toMutableList())

            val valid = listItems.filter { item -> item.type == 1 }
            // The exposure event carries whether at least one type 1 item is present.
            LessonTracker.trackOrderLessonExposed(valid.isNotEmpty())

            //有倒计时时间，处理
            startCountDown(listItems)
        })

        // Hiding the card and reporting "1" happens before the jump; directUrl may be null if no
        // questionnaire was loaded. The close icon reports "0" instead.
        getBinding().card.setOnClickListener {
            getBinding().card.isGone = true
            viewModel.reportUserBehaviour("1")
            val questionnaire: NpsQuestionnaireInfo? = viewModel.npsQuestionnaire
            SchemaController.jumpToAction(activity, questionnaire?.directUrl)
        }
        getBinding().startIcon.setOnClickListener {
            getBinding().card.isGone = true
            viewModel.reportUserBehaviour("0")
        }
    }


    /**
     * With neither kind, the tabs are hidden and the empty text is shown. With exactly two tabs
     * already present, the existing tabs and listener are kept. Otherwise, old listeners are
     * cleared before rebuilding so no tab gets duplicate callbacks. The type 11 tab is added
     * before the type 4 tab, so with both present they sit at positions 0 and 1, and with one kind
     * present it sits at position 0.
     */
    private fun setupTabs() {

        val tabLayout = getBinding().footer.tabLayout

        if (!viewModel.hasType11Lesson && !viewModel.hasType4Lesson) {
            tabLayout.isGone = true
            emptyTextView?.isVisible = true
            return
        }

        tabLayout.isVisible = true

        if (tabLayout.tabCount == 2) {
            return
        }
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        if (viewModel.hasType11Lesson) {
            tabLayout.addTab(tabLayout.newTab().setText("新概念"))
        }
        if (viewModel.hasType4Lesson) {
            tabLayout.addTab(tabLayout.newTab().setText("书虫"))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                UtilLog.d(TAG, "onTabSelected ${tab?.position}")
                val position = tab?.position ?: 0
                // Selecting the tab already stored in tabType does nothing, so the list is not
                // reset.
                if (position == viewModel.tabType) {
                    return
                }
                //高亮显示选中的
                highlightSelectedTab(position)
                viewModel.tabType = position

                val listItems = viewModel.getDashboardItems()
                adapter?.setList(listItems)
                // Item indices change with the new list, so the countdown is rebuilt for it.
                startCountDown(listItems)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        highlightSelectedTab(viewModel.tabType)
    }

    /**
     * Bolds only the selected tab's text through fake bold. An index past the end, for example 1
     * when tabCount is 1, returns early and leaves every tab as it was.
     */
    private fun highlightSelectedTab(selectedIndex: Int) {
        val tabLayout = getBinding().footer.tabLayout
        val tabCount = tabLayout.tabCount

        if (selectedIndex >= tabCount) {
            return
        }

        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            val textView = tab?.view?.let { it.getTabTextView() }
            textView?.paint?.isFakeBoldText = (i == selectedIndex)
        }
    }


    /**
     * Does nothing before the binding exists. setupRecyclerView must run here, before
     * setupListeners, because the click wiring needs the adapter.
     */
    private fun initViews() {
        if (binding == null) {
            return
        }
        tabLayoutRoot = getBinding().footer.root
        tabLayoutRoot?.isVisible = true
        emptyTextView = getBinding().footer.emptyText

        refreshLayout = getBinding().refreshLayout
        recyclerView = getBinding().secondaryList

        backToTopView = getBinding().footer.backToTop

        setupRecyclerView()
        setupSkeleton()

        val bottomIcon = getBinding().npsQuestionnaireCover
        // Only the height is set, to the library's size_64 dimension.
        ViewSizeHelper.resizeView(
            bottomIcon,
            height = UtilResource.getDimensionPixelSize(
                com.talreto.common.android.lib.R.dimen.size_64
            )
        )
    }

    /**
     * Hides the list and header and shows the controls panel with a retry button that refetches;
     * showEmptyState keeps the header and hides the button instead.
     */
    private fun showErrorState() {
        val controlsView = getBinding().controls
        getBinding().secondaryList.isGone = true
        getBinding().header.root.isGone = true
        controlsView.root.isVisible = true
        controlsView.actionButton.isVisible = true
        controlsView.icon.setImageResource(R.drawable.illustration_error_state)
        controlsView.message.text = getString(R.string.network_error)
        controlsView.actionButton.setOnClickListener {
            fetchHomeInfoData()
        }
    }

    private fun showEmptyState() {
        val controlsView = getBinding().controls
        getBinding().secondaryList.isGone = true
        getBinding().header.root.isVisible = true
        controlsView.root.isVisible = true
        controlsView.actionButton.isGone = true
        controlsView.icon.setImageResource(R.drawable.illustration_empty_state)
        controlsView.message.text = getString(R.string.empty_message)
    }

    /**
     * Hides the state panel and the header and shows the list; the observer calls it before
     * filling the adapter.
     */
    private fun showContent() {
        getBinding().controls.root.isGone = true
        getBinding().secondaryList.isVisible = true
        getBinding().header.root.isGone = true
    }

    /**
     * Runs on every resume, unhide, refresh, retry and countdown expiry. When logged out, it ends
     * loading and shows the login prompt over the content without requesting anything. When logged
     * in, it hides the prompt and requests lessons, which arrive through lessonListLiveData, and
     * the banner, which arrives through callbacks.
     */
    private fun fetchHomeInfoData() {
        if (binding == null) {
            return
        }
        if (AccountManager.isLoggedIn().not()) {
            refreshLayout?.isRefreshing = false
            setLoadingState(false)
            showContent()
            getBinding().emptyState.root.isVisible = true
            getBinding().emptyState.button.setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                LoginUtil.login(activity)
            }
            return
        } else {
            getBinding().emptyState.root.isGone = true
        }

        // Both outcomes go to reportPageError, which forwards only the first one per fragment
        // instance.
        viewModel.getHomeLessonInfo({
            reportPageError(true, null)
        }, {
            reportPageError(false, it)
        })
        // The banner callbacks recheck the binding because they may run after the view is gone.
        viewModel.queryPlanPageBottomBanner({ info ->
            if (binding == null) return@queryPlanPageBottomBanner
            getBinding().card.isVisible = true
            UtilImageCoil.load(getBinding().npsQuestionnaireCover, info.picUrl)
        }, {
            if (binding == null) return@queryPlanPageBottomBanner
            getBinding().card.isGone = true
        })

    }

    /**
     * Opens the plain lesson list with the bean's identifiers and records a start-read click.
     */
    private fun openLessonList(entity: MyLessonsInfoBean) {
        LessonListActivity.start(
            activity,
            entity.businessType,
            entity.levelCode,
            entity.title,
            entity.subBusinessType,
            entity.campId
        )

        LessonTracker.trackStartReadButtonClick(entity)
    }

    /**
     * Like openLessonList but also passes the live semesterId, which may be null, and records the
     * same start-read event.
     */
    private fun openLiveLessonList(entity: MyLessonsInfoBean) {
        LiveLessonListActivity.start(
            activity,
            entity.businessType,
            entity.levelCode,
            entity.title,
            entity.subBusinessType,
            entity.liveInfoDto?.semesterId,
            entity.campId
        )

        LessonTracker.trackStartReadButtonClick(entity)
    }

    /**
     * With no liveInfoDto, the status and title are sent as null.
     */
    private fun trackLessonClick(buttonName: String, bean: MyLessonsInfoBean) {
        val businessType = bean.businessType
        val liveInfoDto = bean.liveInfoDto
        val status = liveInfoDto?.liveStatus
        LessonTracker.trackLiveLessonButtonClick(
            buttonName,
            businessType,
            status,
            liveInfoDto?.liveTitle
        )
    }


    /**
     * Returns silently unless the item holds a MyLessonsInfoBean with liveInfoDto. action_text
     * always opens the live list. start_learning_button goes by liveStatus: 1 enters the room only
     * if canEnterLive, otherwise it opens the list; 2 enters; 3 opens the list; any other status
     * does nothing. Any other child id is the cover: 1 or 3 open the list and 2 enters the room. A
     * null partnerKey is passed as "".
     */
    private fun handleLessonAction(actionId: Int, entity: TypedEntity) {
        val lesson = entity.data as? MyLessonsInfoBean ?: return
        val liveInfo = lesson.liveInfoDto ?: return
        if (actionId == R.id.action_text) {
            //跳转课程列表，详情
            openLiveLessonList(lesson)
            trackLessonClick("查看课程", lesson)
            return
        }
        if (actionId == R.id.start_learning_button) {
            when (liveInfo.liveStatus) {
                1 -> {
                    if (liveInfo.canEnterLive()) {
                        trackLessonClick("进入直播间", lesson)
                        BJYHelper.enterRoom(
                            requireContext(),
                            liveInfo.roomId,
                            liveInfo.partnerKey ?: "",
                            liveInfo.liveBroadcastClassType
                        )
                    } else {
                        trackLessonClick("查看详情", lesson)
                        //跳转课程列表，详情
                        openLiveLessonList(lesson)
                    }
                }

                2 -> {
                    trackLessonClick("进入直播间", lesson)
                    BJYHelper.enterRoom(
                        requireContext(),
                        liveInfo.roomId,
                        liveInfo.partnerKey ?: "",
                        liveInfo.liveBroadcastClassType
                    )
                }

                3 -> {
                    trackLessonClick("查看回放", lesson)
                    //跳转课程列表，详情
                    openLiveLessonList(lesson)
                }
            }
            return
        }
        //直播封面按钮
        when (liveInfo.liveStatus) {
            1, 3 -> {
                trackLessonClick("查看详情", lesson)
                //跳转课程列表，详情
                openLiveLessonList(lesson)
            }

            2 -> {
                trackLessonClick("进入直播间（封面）", lesson)
                BJYHelper.enterRoom(
                    requireContext(),
                    liveInfo.roomId,
                    liveInfo.partnerKey ?: "",
                    liveInfo.liveBroadcastClassType
                )
            }
        }
    }

    /**
     * Inflates the footer against the RecyclerView's parent for layout params without attaching
     * it, then hands it to the adapter.
     */
    private fun setupRecyclerView() {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            adapter = DashBoardMainAdapter(this)
            it.adapter = adapter

            it.addItemDecoration(LastItemSpacingDecoration())

            if (it.adapter is DashBoardMainAdapter) {
                val inflater = LayoutInflater.from(it.context)
                //添加底部布局
                val footerView = inflater.inflate(
                    R.layout.layout_dashboard_main_footer,
                    it.parent as ViewGroup,
                    false
                )
                (it.adapter as DashBoardMainAdapter).addFooterView(footerView)
            }
        }
    }

    /**
     * The placeholder list gets its own LinearLayoutManager, separate from the real list's.
     */
    private fun setupSkeleton() {
        val loadingListView = getBinding().ivDashboardPlaceHolder
        val linearLayoutManager = LinearLayoutManager(activity)
        skeletonUtil.prepareLoadingTip(
            loadingListView,
            linearLayoutManager,
            R.layout.list_shimmer,
            2
        )
    }

    /**
     * true hides the footer and list and shows the placeholder; false reverses this. It starts
     * true in onCreateView and is switched off by the observer or the logged-out path.
     */
    private fun setLoadingState(isLoading: Boolean) {
        skeletonUtil.toggleLoading(isLoading)
        if (isLoading) {
            getBinding().footer.root.isGone = true
            getBinding().secondaryList.isGone = true
            getBinding().ivDashboardPlaceHolder.isGone = false
        } else {
            getBinding().footer.root.isVisible = true
            // 显示列表，隐藏骨架屏
            getBinding().secondaryList.isVisible = true
            getBinding().ivDashboardPlaceHolder.isGone = true
        }
    }

    /**
     * liveStartTime is compared with the current time in whole seconds; a refetch is scheduled one
     * second later only on the tick where the difference is exactly 0. Example: start 500, now
     * 500999 ms, so 500 - 500 = 0 and a refetch follows.
     */
    private fun startCountDownIfNeeded(lesson: MyLessonsInfoBean) {
        val liveInfo = lesson.liveInfoDto ?: return
        val endTime = liveInfo.liveStartTime
        if ((endTime - System.currentTimeMillis() / 1000) == 0L) {
            //倒计时到期，刷新数据
            binding?.root?.postDelayed({
                if (binding == null) {
                    return@postDelayed
                }
                fetchHomeInfoData()
            }, 1000)
        }
    }

    /**
     * Records, by list index, each item whose bean reports needCountDown; with none, the old job
     * is cancelled and nothing starts. The map is fixed at launch, so a changed list requires
     * calling this again.
     */
    private fun startCountDown(listItems: List<TypedEntity>) {
        if (listItems.isEmpty()) {
            countDownJob?.cancel()
            return
        }
        val countdownIndices = HashMap<Int, TypedEntity>()
        listItems.forEachIndexed { index, item ->
            val lesson = item.data
            if (lesson is MyLessonsInfoBean && lesson.needCountDown()) {
                countdownIndices[index] = item
            }
        }
        if (countdownIndices.isEmpty()) {
            countDownJob?.cancel()
            return
        }

        countDownJob?.cancel()
        UtilLog.d(TAG, "handleNeedStartCountDown 开启直播倒计时")
        // Waits one second, then on each tick refreshes the holder found at each stored position.
        // An off-screen row yields a null holder, which is still passed to the adapter. The loop
        // leaves when the fragment detaches, the job is cancelled or the binding is gone, and
        // delay also ends it on cancellation.
        countDownJob = lifecycleScope.launch {
            delay(1000)
            while (true) {
                if (activity == null || !isAdded) {
                    return@launch
                }
                //协程取消，退出循环
                if (countDownJob?.isCancelled == true) {
                    break
                }
                if (binding == null) {
                    break
                }
                // 更新倒计时显示
                countdownIndices.forEach { (position, item) ->
                    // 找到对应的holder并更新倒计时
                    val myLesson = item.data as? MyLessonsInfoBean
                    myLesson?.let {
                        if (it.needCountDown()) {
                            val holder =
                                recyclerView?.findViewHolderForLayoutPosition(position)
                            adapter?.refreshCountdown(holder, myLesson)
                            //倒计时到0，重新拉取数据
                            startCountDownIfNeeded(myLesson)
                        }
                    }
                }
                delay(1000)
            }
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.dashboard_main_fragment
    }

    override fun getPageName(): String {
        return "课程页"
    }

    companion object {
        const val TAG = "DashboardMainFragment"

        fun newInstance() = DashboardMainFragment()
    }

    /**
     * Order matters: inflate, cache views and create the adapter, wire listeners and the observer,
     * then show the skeleton until the first result or the logged-out path clears it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerPageBinding.inflate(inflater, container, false)
        initViews()
        setupListeners()
        setLoadingState(true)
        return getBinding().root
    }

    /**
     * Set after the first report, so later refreshes, successful or not, are not passed to the
     * base class.
     */
    private var errorReported = false

    override fun reportPageError(success: Boolean, error: Throwable?) {
        if (!errorReported) {
            super.reportPageError(success, error)
            errorReported = true
        }
    }

    /**
     * The ticker is cancelled before the binding is cleared, so no tick runs against released
     * views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownJob?.cancel()
        binding = null
    }

    /**
     * Refetches each time the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            fetchHomeInfoData()
        }
    }

    /**
     * Reloads on every resume; showing a hidden fragment can trigger this and onHiddenChanged,
     * each starting a fetch.
     */
    override fun onResume() {
        super.onResume()
        UtilLog.d(TAG, "----onResume")
        fetchHomeInfoData()
    }
}
