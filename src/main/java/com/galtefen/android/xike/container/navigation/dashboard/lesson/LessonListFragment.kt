/*
 * Shows a lesson list screen whose data comes from an activity-scoped LessonListViewModel, whose
 * LiveData observers fill the adapter, header, mission icon and teacher card. onCreateView must
 * run setupViews before setupListeners, because the listeners attach to the adapter that
 * setupViews creates. loadLessonData starts every fetch and runs on each resume, on
 * pull-to-refresh and on the empty-state retry button. Scroll state from the RecyclerView and the
 * AppBar offset is shared, and together it decides when pull-to-refresh is enabled and when the
 * jump-to-current-level button shows. A skeleton covers the page from view creation until the
 * first list emission.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.target.Target
import com.talreto.common.android.lib.util.UtilBottomSheet
import com.talreto.common.android.lib.util.UtilDate
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.util.isFastClick
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.ting.AddTeacherDialogHelper
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.CampFinishBean
import com.galtefen.android.xike.model.info.MissionInfo
import com.galtefen.android.xike.view.ScrollLinearLayoutManager
import com.galtefen.android.xike.view.toast.QToast
import java.math.BigDecimal
import kotlin.math.abs
import app.network.api.ServerUrls
import app.ui.binding.LevelPickerBinding
import app.ui.binding.PageLayoutBinding
import app.config2.LessonPagePreloader
import app.analytics.LessonTracker
import app.util2.LoadingHelper
import app.util2.NetworkUtil2
import app.account.AccountStorage
import app.abtest.ConfigCenter

private const val TAG = "LessonListFragment"

/**
 * Because the view model comes from activityViewModels, the chosen level and flags such as
 * firstLoad outlive this fragment's view and are shared with the host activity.
 */
class LessonListFragment : BaseFragment() {

    private var _binding: PageLayoutBinding? = null
    /**
     * This getter throws after onDestroyView clears _binding, so any delayed or async callback
     * must check _binding first.
     */
    private val binding: PageLayoutBinding
        get() = _binding!!
    private var adapter: LessonListAdapter? = null
    private var linearLayoutManager: ScrollLinearLayoutManager? = null
    /**
     * Running sum of every dy reported by onScrolled and changed nowhere else. A value of 0 or
     * less means the list is back at its starting scroll.
     */
    private var scrollY: Int = 0
    /**
     * Last AppBar offset: 0 when fully expanded, negative while collapsing.
     */
    private var verticalOffset = 0
    /**
     * Stays 0 until querySemesterIdByCampId answers, or if it answers null. It is used only for
     * prepare-card tracking.
     */
    private var lessonId: Long = 0L
    private var fetchDataFinish = false
    private val viewModel: LessonListViewModel by activityViewModels()
    private val skeletonUtil: LoadingHelper by lazy {
        LoadingHelper()
    }

    override fun getLayoutResId(): Int = R.layout.page_layout

    override fun shouldTrackPage() = false

    override fun shouldSendStartOnCreate() = false

    override fun getPageName(): String? = "课程列表页"

    /**
     * Forwards only the first result of a load cycle. onResume never clears fetchDataFinish; only
     * the refresh listener's delayed task clears it, so later resume loads are not reported.
     */
    override fun reportPageError(success: Boolean, throwable: Throwable?) {
        if (!fetchDataFinish) {
            super.reportPageError(success, throwable)
            fetchDataFinish = true
        }
    }

    /**
     * The order matters: setupListeners uses adapter?.…, so with a null adapter every card click
     * listener would silently not be set.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = PageLayoutBinding.inflate(inflater, container, false)
        setupViews()
        setupListeners()
        setupObservers()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private var resumed = false

    /**
     * The preload runs once, 1 s after the first resume, and resumed is set only when that task
     * runs. The list itself reloads on every resume, so returning from a web page refreshes it.
     */
    override fun onResume() {
        super.onResume()
        if (!resumed) {
            _binding?.root?.postDelayed({
                LessonPagePreloader.preloadByType(viewModel.lessonType)
                resumed = true
            }, 1000L)
        }
        loadLessonData()
    }

    private fun setupViews() {
        // 设置适配器
        binding.recyclerView.apply {
            // Inside recyclerView.apply a bare adapter means the RecyclerView's property, so the
            // fragment field is set through this@LessonListFragment.
            adapter = LessonListAdapter().apply {
                this@LessonListFragment.adapter = this
            }
            linearLayoutManager =
                ScrollLinearLayoutManager(context, 40f)
            layoutManager = linearLayoutManager
        }

        // 设置头部标题
        binding.chatInput.titleText.text = viewModel.title
        binding.badgeText.text = viewModel.title
        binding.countText.visibility = if (shouldShowTotalSubject()) View.VISIBLE else View.GONE
        // The error-note icon and the page-view event share one condition: lessonType "11" and
        // courseType not "100".
        binding.sendIcon.visibility = if (shouldShowLevelSwitcher()) View.VISIBLE else View.GONE
        if (shouldShowLevelSwitcher()) {
            LessonTracker.trackLessonListPageView()
        }

        //骨架屏
        setupSkeleton()
        setLoadingState(true)
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // 统一的滚动监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The updating flag is set only by a smooth jump in scrollToLevelPosition, and
            // highlightCurrentLevel clears it. So only the idle state that ends such a jump
            // flashes the item.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                UtilLog.d(TAG, "onScrollStateChanged newState = $newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (viewModel.updating) {
                        highlightCurrentLevel()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when content moves up.
                scrollY += dy
                UtilLog.d(TAG, "lessonList.onScrolled scrollY = $scrollY")
                updateRefreshEnabled()
                updateScrollButton()
            }
        })

        // AppBar偏移监听
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            this@LessonListFragment.verticalOffset = verticalOffset
            // Alpha is |offset| divided by the collapsible height, rounded half-up to two places.
            // With a header of 400, a toolbar of 100 and an offset of -150, it is 150/300 = 0.50.
            val scrollRange = binding.chatInput.root.height - binding.toolbar.height
            val offsetAlpha = BigDecimal(abs(verticalOffset)).divide(
                BigDecimal(scrollRange), 2, BigDecimal.ROUND_HALF_UP
            ).toFloat()

            binding.divider.alpha = offsetAlpha
            binding.overlayView.alpha = offsetAlpha
            binding.badgeText.alpha = offsetAlpha
            // Rounding to two places makes full collapse yield exactly 1.00, so the exact float
            // comparison can match.
            binding.inputDivider.visibility = if (offsetAlpha == 1f) View.VISIBLE else View.GONE

            updateRefreshEnabled()
            UtilLog.d(TAG, "AppBarLayout.onOffsetChanged verticalOffset =$verticalOffset")
        })

        // The click is tracked even when there is no network; the step page opens only with a
        // connection.
        adapter?.setOnLessonPrepareListener {
            LessonTracker.trackPreCardClick(viewModel.lessonType, lessonId)
            val appHolder = MainApplication.holder
            if (!NetworkUtil2.isNetworkConnected(appHolder.instanceDelegate)) {
                UtilToast.showSafe(
                    getString(R.string.network_anomaly_tip), appHolder.instanceDelegate,
                    gravity = Gravity.CENTER
                )
            } else {
                XiKeWebActivity.launch(
                    context,
                    "qimiaoxike_nce_step_list",
                    it.redirectUrl
                )
            }
        }

        adapter?.setOnCampFinishCardClickListener {
            // Repeated fast taps are dropped so the finish card opens once.
            if (isFastClick()) return@setOnCampFinishCardClickListener
            handleCampFinish(it)
        }

        adapter?.setOnChapterClickListener {
            val appHolder = MainApplication.holder
            if (!NetworkUtil2.isNetworkConnected(appHolder.instanceDelegate)) {
                UtilToast.showSafe(
                    getString(R.string.network_anomaly_tip), appHolder.instanceDelegate,
                    gravity = Gravity.CENTER
                )
            } else {
                // A null status counts as -1. Only a positive status opens the chapter and records
                // the click; 0 or less shows the lock tip.
                if ((it.status ?: -1) > 0) {
                    XiKeWebActivity.launch(
                        context,
                        "qimiaoxike_nce_step_list",
                        it.hrefUrl
                    )
                    LessonTracker.trackLessonListItemClick(it, viewModel.getCurrentLevelCode().orEmpty(), viewModel.lessonType)
                } else {
                    QToast.showSafe(
                        UtilResource.getString(R.string.lock_tip), appHolder.instanceDelegate
                    )
                }
            }
        }

        adapter?.setOnBookCardClickListener {
            // Status 0 shows the lock tip and 3 shows the in-progress tip. Every other status,
            // including null, does nothing.
            when (it.status ?: -1) {
                0 -> {
                    QToast.showSafe(
                        UtilResource.getString(R.string.lock_tip), MainApplication.holder.instanceDelegate
                    )
                }
                3 -> {
                    QToast.showSafe(
                        UtilResource.getString(R.string.we_are_working_tip), MainApplication.holder.instanceDelegate
                    )
                }
            }
        }

        // The close icon and the subtitle both open the level picker; the status text scrolls back
        // to the current level with animation.
        binding.closeIcon.setOnClickListener {
            showLevelPicker()
        }
        binding.subtitleText.setOnClickListener {
            showLevelPicker()
        }
        binding.statusText.setOnClickListener {
            scrollToCurrentLevel(true)
        }

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            // The spinner is hidden after a fixed 500 ms whatever the load result. The same task
            // clears fetchDataFinish so the next result is reported again, and the _binding check
            // covers a view destroyed in the meantime.
            binding.refreshLayout.postDelayed({
                if (_binding != null) {
                    fetchDataFinish = false
                    binding.refreshLayout.isRefreshing = false
                }
            }, 500)
            loadLessonData()
        }

        listOf(binding.emojiIcon).forEach { trigger ->
            trigger.setOnClickListener {
                activity?.finish()
            }
        }

        // 错题本
        listOf(binding.sendIcon, binding.chatInput.sendIcon).forEach { trigger ->
            trigger.setOnClickListener {
                openErrorNote()
            }
        }

        // 添加老师
        binding.onCard.setOnClickListener{
            // Only the first teacher entry is used. The click is tracked even when there is no
            // redirect URL.
            val navInfo = viewModel.addTeacherInfo.value
            if (!navInfo.isNullOrEmpty()) {
                val redirectUrl = navInfo[0].redirectUrl
                if (!redirectUrl.isNullOrBlank()) {
                    val uri = Uri.parse(redirectUrl)
                    SchemaController.handleWeChatMiniProgram(context, uri)
                }
            }
            LessonTracker.trackBusinessClick(viewModel.lessonType)
        }

        // 隐藏添加老师
        binding.backIcon.setOnClickListener {
            // The key includes lessonType, and checkAddTeacherPopup reads the same key, so the
            // card stays closed for that type and its info is no longer loaded.
            AccountStorage.write("close_add_teacher" + viewModel.lessonType, true)
            binding.onCard.visibility = View.GONE
        }

        // 总题目
        binding.countText.setOnClickListener {
            openTotalSubject()
        }
    }

    /**
     * 设置观察者
     */
    private fun setupObservers() {
        // 课程列表数据
        viewModel.lessonItems.observe(viewLifecycleOwner) { items ->
            setLoadingState(false)
            binding.refreshLayout.visibility = View.VISIBLE
            if (!items.isNullOrEmpty()) {
                adapter?.setNewInstance(items.toMutableList())
                hideEmptyState()
            } else {
                showEmptyState()
            }
            // The jump happens only on the first emission after firstLoad is set, so later reloads
            // keep the user's position. A level change in the picker sets it again.
            if (viewModel.firstLoad) {
                scrollToCurrentLevel(false)
                viewModel.firstLoad = false
            }
            updateScrollButton()
        }

        // 课程层级数据
        viewModel.lessonLevels.observe(viewLifecycleOwner) {
            // Only adapter position 0 is rebound when the levels change.
            adapter?.notifyItemChanged(0)
        }

        // 课程头部信息
        viewModel.lessonHead.observe(viewLifecycleOwner) { headInfo ->
            headInfo?.let {
                binding.subtitleText.text = headInfo.levelName
                // The picker arrow shows only when headInfo.size is above 1; showLevelPicker also
                // refuses 1 or fewer levels.
                binding.closeIcon.visibility = if (headInfo.size > 1) View.VISIBLE else View.GONE
            }
        }
        // 任务地图
        viewModel.mission.observe(viewLifecycleOwner) { mission ->
            mission?.let {
                showMissionIcon(it)
            }
        }
        // 添加老师
        viewModel.addTeacherInfo.observe(viewLifecycleOwner) { navInfo ->
            if (navInfo.isNullOrEmpty()) {
                binding.onCard.visibility = View.GONE
            } else {
                val teacherInfo = navInfo[0]
                val hasGroupCode = !teacherInfo.groupCode.isNullOrBlank()
                val addedTeacher = teacherInfo.addedTeacher
                // The card shows only with a non-blank group code and no teacher added yet. The
                // view event fires only when it is actually visible.
                binding.onCard.visibility = if (!hasGroupCode || addedTeacher) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (binding.onCard.isVisible) {
                    LessonTracker.trackBusinessView(viewModel.lessonType)
                }

            }
        }
        // 打卡弹窗
        viewModel.todayFinishedPopup.observe(viewLifecycleOwner) {
            if (it?.showPopup == true) {
                AddTeacherDialogHelper.showCheckInDialog(it, activity as? AppCompatActivity)
            }
        }
        // 添加老师弹窗
        viewModel.queryAddTeacherDialog(onSuccess = { bean, index ->
            bean ?: return@queryAddTeacherDialog
            AddTeacherDialogHelper.showAddTeacherDialog(bean, index, activity as? AppCompatActivity)
        })
        // 学期 id
        viewModel.querySemesterIdByCampId {
            lessonId = it ?: 0L
        }
        setLoadingState(true)
    }

    /**
     * The same flag drives the loading container and the skeleton, so the two always change
     * together.
     */
    private fun setLoadingState(loading: Boolean) {
        binding.toolbarActions.root.isVisible = loading
        skeletonUtil.toggleLoading(loading)
    }

    /**
     * A null or negative lastStudyIndex goes to the top. Otherwise the scroll is posted so that it
     * runs after layout, when the RecyclerView height is known.
     */
    private fun scrollToCurrentLevel(smooth: Boolean) {
        val position = viewModel.lastStudyIndex ?: -1
        if (position < 0) {
            binding.recyclerView.scrollToPosition(0)
            return
        }
        binding.recyclerView.post {
            scrollToLevelPosition(smooth, position)
        }
    }

    /**
     * The _binding check covers a posted runnable that runs after the view is gone.
     */
    private fun scrollToLevelPosition(smooth: Boolean, position: Int) {
        if (_binding == null) return
        if (smooth) {
            binding.recyclerView.smoothScrollToPosition(position)
            viewModel.updating = true
        } else {
            // This places the item near the vertical middle: with a height of 1600 px and size_90
            // resolving to 180 px, the item's top lands 620 px from the top.
            val yOffset = binding.recyclerView.height / 2 - UtilResource.getDimensionPixelSize(
                com.talreto.common.android.lib.R.dimen.size_90
            )
            linearLayoutManager?.scrollToPositionWithOffset(position, yOffset)
            // The jump changes the first visible item, so refresh enablement is recomputed right
            // away.
            updateRefreshEnabled()
        }
    }

    /**
     * The flag is cleared first, so a later idle state does not flash the item again. If the
     * target item is not laid out, nothing animates.
     */
    private fun highlightCurrentLevel() {
        viewModel.updating = false
        val position = viewModel.lastStudyIndex ?: -1
        if (position < 0) return
        val itemView = linearLayoutManager?.findViewByPosition(position)
        itemView?.let {
            val levelSelected = it.findViewById<View>(R.id.fl_selected)
            val evaluator = ArgbEvaluator()
            // The background of fl_selected steps through these five colors in 1000 ms at constant
            // speed.
            val valueAnimator = ValueAnimator.ofObject(
                evaluator,
                0x00ffffff,
                0x10000000,
                0x00000000,
                0x10000000,
                0x00ffffff
            )
            valueAnimator.duration = 1000
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animator ->
                levelSelected?.setBackgroundColor(animator.animatedValue as Int)
            }
            valueAnimator.start()
        }
    }

    /**
     * The button stays hidden when lastStudyIndex is 0 or less, since the top of the list is
     * already the start. Otherwise it shows only while the current level is off screen.
     */
    private fun updateScrollButton() {
        val lastStudyIndex = viewModel.lastStudyIndex ?: -1
        if (lastStudyIndex > 0) {
            binding.shadowCard.visibility = if (isCurrentLevelVisible()) View.GONE else View.VISIBLE
        } else {
            binding.shadowCard.visibility = View.GONE
        }
    }

    /**
     * The level counts as visible when it lies between the item under a probe point near the top
     * and the last visible item. With the probe on position 3 and position 9 the last visible,
     * index 5 is visible and index 2 is not. With no child under the probe the lower bound is 0.
     */
    private fun isCurrentLevelVisible(): Boolean {
        val position = viewModel.lastStudyIndex ?: -1
        val levelDefaultView = findCurrentLevelView()
        val totalPosition = adapter?.itemCount ?: 0
        val lastVisibleItemPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: totalPosition
        val defaultItemPosition =
            levelDefaultView?.let { binding.recyclerView.getChildLayoutPosition(it) }
        return (defaultItemPosition ?: 0) <= position && position <= lastVisibleItemPosition
    }

    /**
     * The probe sits at the horizontal center, size_88 plus size_36 below the RecyclerView top. It
     * returns null without a binding or when no child lies under that point.
     */
    private fun findCurrentLevelView(): View? {
        if (_binding?.recyclerView == null) return null
        val childY: Float =
            UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_88) + UtilResource.getDimensionPixelSize(
                com.talreto.common.android.lib.R.dimen.size_36
            ) + 0.0f
        val childX = binding.recyclerView.width / 2 + 0.0f
        return binding.recyclerView.findChildViewUnder(childX, childY)
    }

    /**
     * 加载课程列表数据
     */
    fun loadLessonData() {
        sendPageStartStat(getPageName())
        viewModel.loadLessonList({
            reportPageError(true, null)
            sendPageEndStat()
        }, {
            reportPageError(false, it)
        })
        viewModel.loadLessonLevels()
        loadLearningPlanIfNeeded()
        checkAddTeacherPopup()
    }

    /**
     * This is the same condition as the level switcher: lessonType "11" and courseType not "100".
     */
    private fun loadLearningPlanIfNeeded() {
        if (viewModel.lessonType == "11"
            && viewModel.courseType != "100"
        ) {
            viewModel.loadMissionList()
        }
    }

    /**
     * A missing stored value counts as not closed. courseType "100" never loads teacher info.
     */
    private fun checkAddTeacherPopup() {
        val closeLoadRedDot = AccountStorage.read(
            "close_add_teacher" + viewModel.lessonType, Boolean::class.java
        ) ?: false
        if (viewModel.courseType != "100" && !closeLoadRedDot) {
            viewModel.loadAddTeacherInfo()
        }
    }

    /**
     * The config holds a JSON list of courseType strings, with a default of "0" and "-1". With the
     * default, courseType "0" shows the entry and "5" hides it, and a null courseType becomes ""
     * and is hidden. An empty, null or unparsable list falls back to hiding only for "100".
     */
    private fun shouldShowTotalSubject(): Boolean {
        val configStr = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion", "overviewShowInSubBTypeList", "[\"0\", \"-1\"]"
        )
        UtilLog.d(
            TAG,
            "shouldShowTotalSubject configStr = $configStr subBusinessType = ${viewModel.courseType}"
        )
        return try {
            val subBusinessTypes = UtilGson.fromJson<List<String>>(
                configStr, object : TypeToken<List<String>>() {}.type
            )
            if (subBusinessTypes.isNullOrEmpty()) {
                viewModel.courseType != "100"
            } else {
                viewModel.courseType.orEmpty() in subBusinessTypes
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.courseType != "100"
        }
    }

    private fun shouldShowLevelSwitcher(): Boolean {
        return viewModel.lessonType == "11"
                && viewModel.courseType != "100"
    }

    /**
     * The click is tracked before the level-count check, so a tap with one level is still
     * recorded.
     */
    private fun showLevelPicker() {
        LessonTracker.trackLevelButtonClick(viewModel.lessonType, viewModel.getCurrentLevelCode().orEmpty())
        val lessonLevels = viewModel.lessonLevels.value
        if ((lessonLevels?.size ?: 0) <= 1) return
        // The click lambdas capture this variable before the dialog exists; it is assigned at the
        // end, so taps after display dismiss the real dialog.
        var bottomSheetDialog: AppCompatDialog? = null
        val contentView = View.inflate(activity, R.layout.dl_lesson_level, null)
        val dialogBinding = LevelPickerBinding.bind(contentView)
        dialogBinding.closeButton.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        contentView.findViewById<TextView>(R.id.level_tittle_text).text =
            UtilResource.getString(
                if (viewModel.lessonType == "4") R.string.select_modest_level else R.string.select_modest_level2
            )
        // This writes isSelectLevel straight onto the level objects held by lessonLevels, matched
        // by code against the current level.
        lessonLevels?.forEach {
            it ?: return@forEach
            it.isSelectLevel = it.code == viewModel.getCurrentLevelCode()
        }
        val levelListAdapter = LevelListAdapter(viewModel.lessonType)
        val levelList = dialogBinding.levelList
        levelList.layoutManager = LinearLayoutManager(levelList.context)
        levelList.adapter = levelListAdapter
        levelListAdapter.setNewInstance(lessonLevels?.toMutableList())
        levelListAdapter.setOnItemClickListener { _, _, position ->
            if (isFastClick()) return@setOnItemClickListener
            val levelItem = levelListAdapter.getItem(position) ?: return@setOnItemClickListener
            // Only status 2 levels can be chosen, except for lessonType "4" where any level can.
            // Choosing the already selected level only dismisses and tracks. A new level updates
            // the subtitle at once and sets firstLoad so the coming list jumps to its current
            // level. Only the list reloads, without the page-stat callbacks.
            if (levelItem.status == 2 || viewModel.lessonType == "4") {
                bottomSheetDialog?.dismiss()
                viewModel.currentLevel = levelItem
                if (!levelItem.isSelectLevel) {
                    binding.subtitleText.text = levelItem.name
                    viewModel.firstLoad = true
                    viewModel.loadLessonList()
                }
                LessonTracker.trackLevelSwitchClick(viewModel.lessonType, levelItem.code.orEmpty())
            } else {
                QToast.showSafe(
                    UtilResource.getString(R.string.tip_last_round_not_finished),
                    MainApplication.holder.instanceDelegate
                )
            }
        }
        // Without an activity no dialog shows and the dialog variable stays null.
        bottomSheetDialog = activity?.let { UtilBottomSheet.showBottomCommonView(contentView, it) }
    }

    /**
     * 任务地图图标显示
     */
    private fun showMissionIcon(mission: MissionInfo) {
        val hide = StoreManager.hideMissionIcon().value ?: false
        if (context == null || hide) return
        if (mission.missionList.isNullOrEmpty()) {
            return
        }
        val showIcon: (Drawable) -> Unit = { drawable ->
            LessonTracker.trackMissionView()
            binding.emptyGroup.isVisible = true
            binding.avatarImage.setImageDrawable(drawable)
            binding.avatarImage.setOnClickListener {
                LessonTracker.trackMissionClick()
                XiKeWebActivity.launch(
                    context,
                    "mission_map",
                    mission.missionUrl
                )
            }
            binding.shareIcon.setOnClickListener {
                // The hide flag lives in StoreManager, so later mission emissions also skip the
                // icon.
                StoreManager.hideMissionIcon().value = true
                binding.emptyGroup.isVisible = false
            }
        }
        UtilImageCoil.loadTarget(
            requireContext(), object : Target {
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    // 视图已销毁时不再显示
                    if (_binding != null) {
                        showIcon(result)
                    }
                }
            }, mission.missionIcon.orEmpty()
        )
    }

    /**
     * 结营卡点击处理
     */
    private fun handleCampFinish(bean: CampFinishBean) {
        if (bean.unlocked == true && bean.hasData == true) {
            XiKeWebActivity.launch(
                context,
                "qimiaoxike_nce_finish_card",
                bean.campEndRedirectUrl
            )
        } else if (bean.unlocked == false && bean.unlockTime > 0) {
            val timeStr = UtilDate.getDateFormat(
                bean.unlockTime, UtilResource.getString(R.string.date_formatter_month_day)
            )
            QToast.showSafe(
                String.format(
                    UtilResource.getString(R.string.camp_completion_card_unlock_time_hint), timeStr
                ), MainApplication.holder.instanceDelegate
            )
        } else {
            QToast.showSafe(
                UtilResource.getString(R.string.camp_completion_card_uploading_hint),
                MainApplication.holder.instanceDelegate
            )
        }
    }

    private fun setupSkeleton() {
        // Eight placeholder rows of the skeleton item layout fill listSkeleton while loading.
        skeletonUtil.prepareLoadingTip(
            binding.toolbarActions.listSkeleton,
            LinearLayoutManager(activity),
            R.layout.item_lesson_list_skeleton,
            8
        )
        skeletonUtil.prepareErrorTip(
            binding.toolbarActions.topContentVm, R.layout.view_error_tip_refresh
        )
    }

    private fun hideEmptyState() {
        binding.headerLayout.isVisible = false
    }

    /**
     * The adapter is emptied so no stale rows stay behind the empty view. The retry and exit
     * listeners are set again on every call.
     */
    private fun showEmptyState() {
        adapter?.setList(null)
        binding.headerLayout.isVisible = true
        binding.playerControls.retryButton.setOnClickListener {
            loadLessonData()
        }
        binding.separatorView.setOnClickListener {
            activity?.finish()
        }
    }

    private fun openErrorNote() {
        XiKeWebActivity.launch(
            context,
            "qimiaoxike_nce_error_note",
            ServerUrls.getErrorBookUrl()
        )
        // Tracking runs after launch, so it is recorded even when the context is null.
        LessonTracker.trackLessonListPageClick()
    }

    private fun openTotalSubject() {
        XiKeWebActivity.launch(
            context,
            "total_subject",
            viewModel.overviewUrl
        )
        LessonTracker.trackOverviewClick(viewModel.lessonType, viewModel.getCurrentLevelCode().orEmpty())
    }

    private fun updateRefreshEnabled() {
        val layoutManager = linearLayoutManager
        // Refresh is allowed only at the very top: no net scroll, the AppBar fully expanded and
        // item 0 fully visible. A null layout manager makes the comparison false, which disables
        // refresh.
        val enabled = scrollY <= 0 && verticalOffset >= 0 && layoutManager?.findFirstCompletelyVisibleItemPosition() == 0
        binding.refreshLayout.isEnabled = enabled
    }

    companion object {

        /**
         * Takes no arguments; all state comes from the activity-scoped view model.
         */
        fun createInstance(): LessonListFragment {
            return LessonListFragment()
        }
    }
}
