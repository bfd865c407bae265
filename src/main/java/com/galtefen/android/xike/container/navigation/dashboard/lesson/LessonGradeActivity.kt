/*
 * Shows a lesson's grade list as an expandable tree of groups, books and chapters, driven by a
 * MyLessonsInfoBean taken from the launching intent. onCreate must run handleIntent before
 * initViews, because the title and the adapter's businessType come from lessonInfo, and initViews
 * before bindListeners, whose listeners attach to the views that initViews assigns. The view model
 * pushes the top-level nodes through LiveData; each BookNode then triggers its own chapter query,
 * whose results become that book's children. A scroll listener adds up vertical offset and
 * switches the header between a plain background and a white bar with the title.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.util.transparentStatusBar
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.model.info.MyLessonsInfoBean

import app.module.core.main.container.navigation.dashboard.node.BookNode
import app.module.core.main.container.navigation.dashboard.node.ChapterNode
import app.ui.binding.LessonGradeBinding
import app.module.core.main.tracking.PageTracker

class LessonGradeActivity : BaseActivity() {

    companion object {

        /**
         * When context is null nothing starts; when the bean is null no extra is added, so
         * lessonInfo stays null and fetchData never queries.
         */
        fun start(context: Context?, lessonsInfoBean: MyLessonsInfoBean?) {
            val intent = Intent(context ?: return, LessonGradeActivity::class.java)
            lessonsInfoBean?.let {
                intent.putExtra("LessonsInfo", it)
            }
            context?.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before any other use; reading mBinding while this is null throws.
     */
    private var binding: LessonGradeBinding? = null
    private val viewModel by viewModels<LessonGradeViewModel>()

    private var headerView: View? = null
    private var titleView: TextView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: View? = null
    private var backButton: View? = null

    private var adapter: LessonGradeListAdapter? = null

    private var lessonInfo: MyLessonsInfoBean? = null
    /**
     * Stays 0 until the delayed measurement in initViews runs, so before then any non-negative
     * offset shows the title.
     */
    private var scrollThreshold: Int = 0
    /**
     * Running sum of every dy from onScrolled; only resetHeader clears it, alongside the jump back
     * to the top on resume.
     */
    private var scrollOffset = 0
    private var lastResumeTime: Long = 0
    /**
     * Remembers the header state so background and visibility change only when the offset crosses
     * the threshold, not on every scroll event.
     */
    private var titleHidden = true

    private val mBinding: LessonGradeBinding
        get() = binding!!

    private fun handleIntent(intent: Intent) {
        val bundle = intent.extras
        lessonInfo = bundle?.get("LessonsInfo") as? MyLessonsInfoBean
        UtilLog.d("LessonGradeActivity", "-------handleIntent $intent uri $bundle")
    }

    private fun setupRecyclerView() {
        val viewModel = this.viewModel
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            this.adapter = LessonGradeListAdapter(lessonInfo?.businessType.orEmpty(), viewModel)
            it.adapter = adapter
        }
    }

    private fun queryChaptersData(bookNode: BookNode) {
        val bookId = bookNode.book?.bookId.orEmpty()
        if (TextUtils.isEmpty(bookId)) {
            return
        }

        val adapter = adapter ?: return
        // Each result replaces the book's children, so a repeated query does not duplicate
        // chapters.
        viewModel.queryChapters(bookId, onResult = {
            val data = it.map { chapter ->
                ChapterNode(chapter)
            }
            if (data.size > 0) {
                // Marks only the final chapter; with three chapters, index 2 gets isLastChild.
                data[data.size - 1].isLastChild = true
            }
            adapter.nodeReplaceChildData(bookNode, data)
        })
    }

    private fun resetHeader() {
        scrollOffset = 0
        titleHidden = true
        headerView?.setBackgroundResource(R.color.background)
        titleView?.visibility = View.GONE
    }

    private fun setLoadingVisible(visible: Boolean) {
        loadingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun bindListeners() {
        backButton?.setOnClickListener {
            if (isFastClick) return@setOnClickListener
            onBackPressed()
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollOffset += dy

                if (scrollOffset >= scrollThreshold) {
                    if (titleHidden) {
                        headerView?.setBackgroundResource(com.talreto.common.android.lib.R.color.white)
                        titleView?.visibility = View.VISIBLE
                        titleHidden = false
                    }
                } else {
                    if (!titleHidden) {
                        headerView?.setBackgroundResource(R.color.background)
                        titleView?.visibility = View.GONE
                        titleHidden = true
                    }
                }
            }
        })

        refreshLayout?.setOnRefreshListener {
            fetchData()
        }

        // Each delivery replaces the whole list and starts one chapter query per BookNode; loading
        // and refresh indicators clear 200 ms later.
        viewModel.getNodesLiveData().observe(this) { data ->
            adapter?.setList(data)

            data.forEach {
                if (it is BookNode) {
                    queryChaptersData(it)
                }
            }
            recyclerView?.postDelayed({
                setLoadingVisible(false)
                refreshLayout?.isRefreshing = false
            }, 200)
        }
    }

    private fun initViews() {
        if (binding == null) return
        transparentStatusBar()
        headerView = mBinding.headerBar
        val toolbar = mBinding.toolbarImage
        refreshLayout = mBinding.refreshLayout
        recyclerView = mBinding.recyclerView
        titleView = mBinding.titleText
        loadingView = mBinding.loadingView
        backButton = mBinding.backButton

        titleView?.text = lessonInfo?.title

        // Delayed so the header has been laid out and its height is non-zero.
        headerView?.postDelayed({
            // 成长地图的高度
            val growImageHeight = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_250)
            // With, say, a 750 px image, a 168 px header and 216 px for size_72, the title appears
            // once the list scrolls 366 px.
            scrollThreshold = growImageHeight - (headerView?.height ?: 0) - UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_72)
        }, 32)

        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LessonGradeBinding.inflate(layoutInflater)
        setContentView(mBinding.root, true)
        intent?.let { handleIntent(it) }
        initViews()
        bindListeners()

        setLoadingVisible(true)
    }

    override fun onResume() {
        super.onResume()

        PageTracker.onPageResume(lessonInfo?.businessType.orEmpty())

        // lastResumeTime starts at 0, so the first resume always passes the check, resets the
        // header and fetches.
        val now = System.currentTimeMillis()
        // 30 秒以上再触发
        if (now - lastResumeTime > 30 * 1000) {
            resetHeader()
            recyclerView?.let {
                if (it.childCount > 0) {
                    it.scrollToPosition(0)
                }
            }

            lastResumeTime = now
            fetchData()
        }
    }

    private fun hideErrorViewInternal() {
        mBinding.errorLayout.root.visibility = View.GONE
    }

    /**
     * The retry listener is set again on every show; each click repeats fetchData.
     */
    private fun showErrorViewInternal() {
        val errorView = mBinding.errorLayout
        errorView.root.visibility = View.VISIBLE
        errorView.retryButton.setOnClickListener {
            fetchData()
        }
    }

    /**
     * Does nothing without lessonInfo; on success the rows arrive through the LiveData observer,
     * so this only hides the error view.
     */
    private fun fetchData() {
        lessonInfo?.let {
            viewModel.queryLessonList(it, onSuccess = {
                hideErrorViewInternal()
            }, onError = {
                setLoadingVisible(false)
                adapter?.setList(null)
                showErrorViewInternal()
            })
        }
    }
}
