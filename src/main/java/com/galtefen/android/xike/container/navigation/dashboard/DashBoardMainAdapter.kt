/*
 * Shows the dashboard as a multi-type list, filling each row from the bean carried in a
 * TypedEntity. convert picks a binder by the row's view type and checks the bean's class first, so
 * a row with a mismatched bean stays as inflated. The live-course rows get a countdown that a
 * caller can refresh later through refreshCountdown without rebinding the row. All cover images go
 * through loadCover, which keeps one Coil request per ImageView in coverRequests. For lesson rows,
 * the cover bitmap is handed to GradientBackgroundCallback, which tints the detail area from the
 * bitmap's dominant colour and then moves that area down by part of the cover's height.
 */
package com.galtefen.android.xike.container.navigation.dashboard

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.BlurTransformation
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilDrawable
import com.talreto.common.android.lib.util.UtilFastClick
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.setHeight
import com.talreto.common.android.lib.util.setMarginTop
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.info.GetLessonBean
import com.galtefen.android.xike.model.info.MyLessonsInfoBean
import com.galtefen.android.xike.model.info.ReadPrepareBean
import com.galtefen.android.xike.model.info.StatsInfoBean
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import app.analytics.LessonTracker
import app.ui.entity.typed.BitmapCallback
import app.ui.entity.typed.TypedEntity
import app.util2.MainColorUtil
import app.util2.WebImageUrlHelper
import app.util2.setEllipsizedText
import app.util2.setRoundCorners
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import com.talreto.common.android.lib.R as CommonR

/**
 * Passing null to the base adapter starts it with no rows, so the caller supplies the data later.
 */
class DashBoardMainAdapter(private val fragment: DashboardMainFragment) :
    BaseMultiItemQuickAdapter<TypedEntity, BaseViewHolder>(null) {


    companion object {
        private const val TAG = "DashBoardMainAdapter"
    }

    // Latest cover request per view, so a rebound row drops the request of its previous item.
    private val coverRequests = WeakHashMap<ImageView, Disposable>()

    /**
     * Each view type maps to its own layout. convert binds only types 1, 4, 5 and 6, so rows of
     * types 2 and 3 show their layouts unchanged.
     */
    init {
        addItemType(
            1,
            R.layout.item_dashboard_main_lesson_state_1
        )
        addItemType(
            2,
            R.layout.item_dashboard_main_lesson_state_2
        )
        addItemType(
            3,
            R.layout.item_dashboard_main_lesson_state_3
        )
        addItemType(
            4,
            R.layout.item_dashboard_main_lesson_state_4
        )
        addItemType(
            5,
            R.layout.item_dashboard_main_lesson_state_5
        )
        addItemType(
            6,
            R.layout.item_dashboard_main_lesson_state_6
        )

        // The base adapter sends clicks on these child ids to its child-click listener, which is
        // separate from the whole-row listener set in bindLessonItem.
        addChildClickViewIds(R.id.statistics_wrong_questions_container, R.id.statistics_practice_container, R.id.action_text, R.id.start_learning_button)
    }

    /**
     * The fragment lookup is used only in the log line and has no effect on binding.
     */
    override fun convert(holder: BaseViewHolder, item: TypedEntity) {
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val currentFragment =
            fragmentManager.findFragmentByTag(DashboardMainFragment::class.java.simpleName)
        UtilLog.d(
            TAG,
            "----convert context $context $currentFragment"
        )
        val data = item.data
        when (holder.itemViewType) {
            1 -> {
                if (data is MyLessonsInfoBean) {
                    bindMyLessonItem(holder, data)
                }
            }
            5 -> {
                if (data is MyLessonsInfoBean) {
                    bindLiveItem(holder,data)
                }
            }
            4 -> {
                if (data is GetLessonBean) {
                    bindLessonItem(data, holder)
                }
            }
            6 -> {
                if (data is StatsInfoBean) {
                    bindStats(data, holder)
                }
            }
        }
    }

    /**
     * Binds a lesson card. Texts are passed through setEllipsizedText with limits of 14 and 5, and
     * a null field becomes an empty string.
     */
    private fun bindLessonItem(getLessonBean: GetLessonBean, holder: BaseViewHolder) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title_lesson)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvDate = holder.getView<TextView>(R.id.tv_progress)

        tvTitle.setEllipsizedText(getLessonBean.lessonTitle ?: "", 14)
        tvPrice.setEllipsizedText(getLessonBean.lessonPrice ?: "", 5)
        tvDate.setEllipsizedText(getLessonBean.lessonStartTime ?: "", 5)

        holder.setText(
            R.id.tv_get_lesson_status,
            getLessonBean.lessonGetText
        )
        // The hot icon shows only when both the price and the start time are non-blank. For
        // example, a price of "9.9" with a blank start time hides it.
        holder.setGone(
            R.id.iv_hot,
            !(!getLessonBean.lessonPrice.isNullOrBlank() && !getLessonBean.lessonStartTime.isNullOrBlank())
        )

        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        ivCover.setRoundCorners(
            UtilResource.getDimensionPixelSize(CommonR.dimen.radius_8).toFloat()
        )
        // toWebpUrl may give null, in which case an empty URL is loaded and the error colour is
        // shown.
        val coverUrl = WebImageUrlHelper.toWebpUrl(getLessonBean.lessonBackground)
        UtilImageCoil.load(
            view = ivCover,
            url = coverUrl ?: "",
            placeholderResId = CommonR.color.colorE8EAEF,
            errorResId = CommonR.color.colorE8EAEF,
            bitmapConfig = Bitmap.Config.RGB_565
        )

        // The listener calls the property at click time, so a callback set after binding still
        // takes effect.
        holder.itemView.setOnClickListener {
            onGetLessonClick(getLessonBean)
        }
        val marginLayoutParams =
            ivCover.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is reset to 0 on rows that are not last, so a recycled view does not keep the
        // extra space.
        marginLayoutParams.bottomMargin = if (getLessonBean.isLast)
            UtilResource.getDimensionPixelSize(CommonR.dimen.margin_20) else 0
        ivCover.layoutParams = marginLayoutParams
    }

    /**
     * Defaults to a no-op, so clicks before setOnGetLessonClick do nothing.
     */
    private var onGetLessonClick: (GetLessonBean) -> Unit = {}

    fun setOnGetLessonClick(onClick: (GetLessonBean) -> Unit) {
        onGetLessonClick = onClick
    }

    /**
     * Shows one of two teacher-invite entries, or neither. Both entries open the same
     * addTeacherUrl.
     */
    private fun bindReadPrepare(holder: BaseViewHolder, lesson: MyLessonsInfoBean) {
        val readPreparedBean: ReadPrepareBean? = lesson.studyPreparationDto
        // With no preparation data, or when a teacher can't be added, both entries are hidden and
        // nothing is loaded or tracked.
        if (readPreparedBean == null || !readPreparedBean.canAddTeacher) {
            //不展示
            holder.setGone(R.id.highlightFrame, true)
            holder.setGone(R.id.highlightTab, true)
            return
        }

        // A startLessonState of 1 shows the frame and hides the tab. Any other value does the
        // reverse.
        if (readPreparedBean.startLessonState == 1) {
            holder.setGone(R.id.highlightFrame, false)
            holder.setGone(R.id.highlightTab, true)
        } else {
            holder.setGone(R.id.highlightFrame, true)
            holder.setGone(R.id.highlightTab, false)
        }
        // Tracking fires on every bind, so scrolling back to the row counts again.
        LessonTracker.trackLessonListExploreView()

        val tvSession= holder.getView<ImageView>(R.id.tv_session)
        UtilImageCoil.load(
            view = tvSession,
            url = WebImageUrlHelper.toWebpUrl(readPreparedBean.picUrl),
            bottomLeftPx = UtilResource.getDimensionPixelSize(CommonR.dimen.size_10)
                .toFloat(),
            bitmapConfig = Bitmap.Config.RGB_565
        )

        holder.setText(R.id.tv_prepare_title, readPreparedBean.title)
        holder.setText(R.id.tv_prepare_subtitle, readPreparedBean.subTitle)
        holder.setText(R.id.tv_desc, readPreparedBean.afterCourseContent)

        // UtilFastClick filters rapid repeat taps. Audio is paused before the schema jump so it
        // does not keep playing behind the opened page.
        val jumpListener = { v: View ->
            if (!UtilFastClick.isFastClick()) {
                // 跳转前暂停音频播放
                XmPlayerManager.getInstance(MainApplication.holder.instance).pause()
                SchemaController.instance.jumpToAction(context, readPreparedBean.addTeacherUrl)
                //跳转打点
                LessonTracker.trackToUrlClick(readPreparedBean.addTeacherUrl)
            }
        }
        holder.getView<View>(R.id.highlightFrame).setOnClickListener(jumpListener)
        holder.getView<View>(R.id.highlightTab).setOnClickListener(
            jumpListener
        )
    }

    /**
     * Each of the two stats blocks is filled only when its bean is present. Otherwise the views
     * keep whatever they showed before.
     */
    private fun bindStats(statsInfoBean: StatsInfoBean, holder: BaseViewHolder) {
        statsInfoBean.wrongBookStats?.let { wrongBookStatsBean ->
            holder.setText(R.id.incorrect_question_book, wrongBookStatsBean.title ?: "错题本")
            // The badge shows only when the count is positive. Otherwise it is hidden and its text
            // is reset to "0".
            if (wrongBookStatsBean.showCount > 0) {
                holder.setGone(R.id.tv_incorrect_question_danger, false)
                holder.setText(
                    R.id.tv_incorrect_question_danger,
                    wrongBookStatsBean.showCount.toString()
                )
            } else {
                holder.setGone(R.id.tv_incorrect_question_danger, true)
                holder.setText(R.id.tv_incorrect_question_danger, "0")
            }
            holder.setText(
                R.id.tv_incorrect_question_desc,
                wrongBookStatsBean.subTitle ?: "暂无错题"
            )

            //错题本埋点
            LessonTracker.trackCoursePageView(
                wrongBookStatsBean.uncorrectedCount,
                wrongBookStatsBean.totalCount
            )
        }

        // The book name is set only when non-empty, so an empty name leaves the previous text in
        // place.
        statsInfoBean.practiceStats?.let { practiceStatsBean ->
            if (!practiceStatsBean.currentBookName.isNullOrEmpty()) {
                holder.setText(
                    R.id.tv_book_name,
                    practiceStatsBean.currentBookName
                )
            }

            holder.setText(R.id.weak_points, practiceStatsBean.title ?: "AI精准练")
            // Unlike the wrong-book badge, the hidden text here is not reset.
            if (practiceStatsBean.showCount > 0) {
                holder.setGone(R.id.tv_weak_points_danger, false)
                holder.setText(
                    R.id.tv_weak_points_danger,
                    practiceStatsBean.showCount.toString()
                )
            } else {
                holder.setGone(R.id.tv_weak_points_danger, true)
            }

            holder.setText(
                R.id.tv_weak_points_desc,
                practiceStatsBean.subTitle ?: "暂无薄弱知识点"
            )

            //薄弱知识点埋点
            LessonTracker.trackCoursePageBannerView(
                practiceStatsBean.hasCount, practiceStatsBean.totalCount,
                practiceStatsBean.currentBookName
            )
        }
    }

    /**
     * Gives the colour for a server colour string, or the default when the string is null, blank
     * or not parseable. For example, "#FF0000" parses, while "abc" makes Color.parseColor throw,
     * so the default is returned.
     */
    private fun parseColorOr(value: String?, default: Int): Int {
        if (value.isNullOrBlank()) return default
        return try {
            Color.parseColor(value)
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    /**
     * Start and enter times are treated as epoch seconds, as they are compared with the current
     * millis divided by 1000. A missing start-time view or missing live info leaves everything
     * untouched.
     */
    @SuppressLint("DefaultLocale")
    private fun updateLiveCountdown(
        tvReservation: TextView?,
        tvStartTime: TextView?,
        lesson: MyLessonsInfoBean
    ) {
        if (tvStartTime == null) return
        val liveInfo = lesson.liveInfoDto ?: return

        val startTime = liveInfo.liveStartTime
        val currentTimeMillis = System.currentTimeMillis()

        // Seconds left until the live start. Once this is negative, the view shows "0" with the
        // start label and stops.
        val liveReservationCount = startTime - (currentTimeMillis / 1000)
        if (liveReservationCount < 0) {
            tvStartTime.text = "0"
            tvReservation?.setText(R.string.time_left_for_live)
            return
        }
        val liveEnterCount = liveInfo.liveEnterTime - (System.currentTimeMillis() / 1000)
        // When needCountDown is true, the label depends on whether the enter time has passed. The
        // time is shown as HH:MM:SS. Otherwise the absolute start time is shown in a Chinese
        // month/day format.
        if (lesson.needCountDown()) {
            if (liveEnterCount <= 0) {
                tvReservation?.setText(R.string.time_left_for_live_room)
            } else {
                tvReservation?.setText(R.string.time_left_for_reservation)
            }
            // For example, 3725 seconds left gives 1 hour, 2 minutes and 5 seconds, shown as
            // "01:02:05".
            val hours = (liveReservationCount / 60 / 60) % 60
            val minutes = (liveReservationCount / 60) % 60
            val seconds = liveReservationCount % 60
            val formattedTime = String.format(
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
            tvStartTime.text = formattedTime
        } else {
            val format = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
            val formattedTime = format.format(Date(startTime * 1000))
            tvStartTime.text = formattedTime
            tvReservation?.setText(R.string.live_start_time)
        }
    }

    /**
     * The negative top margin pulls each row up over the one above it, by margin_8 for the first
     * row and margin_32 for the others.
     */
    private fun bindMyLessonItem(holder: BaseViewHolder, myLessonsBean: MyLessonsInfoBean) {
        holder.itemView.layoutParams =
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin =
                    if (holder.layoutPosition == 0)
                        -UtilResource.getDimensionPixelSize(CommonR.dimen.margin_8)
                    else
                        -UtilResource.getDimensionPixelSize(CommonR.dimen.margin_32)
            }
        holder.setText(R.id.title, myLessonsBean.title)
        holder.setText(R.id.tv_subtitle, myLessonsBean.subTitle)
        // The reservation label takes the bookStyle colour, or grey if that colour can't be
        // parsed.
        holder.getView<TextView>(R.id.tv_reservation)
            .setTextColor(
                parseColorOr(
                    myLessonsBean.bookStyle,
                    UtilResource.getColor(R.color.text_color_999999)
                )
            )

        val ivCover = holder.getView<ImageView>(R.id.iv_cover_front)

        // The callback keeps the holder, so the gradient goes onto whichever view the holder owns
        // when the load finishes.
        val target = GradientBackgroundCallback(holder, ivCover)


        loadCover(
            myLessonsBean.coverUrl, ivCover, false,
            callback = target
        )
        // Runs after the cover request is queued, so the teacher-invite entries are set while the
        // cover is still loading.
        bindReadPrepare(holder, myLessonsBean)
    }

    @SuppressLint("SetTextI18n")
    private fun bindLiveItem(
        holder: BaseViewHolder,
        myLessonsBean: MyLessonsInfoBean
    ) {

        // Without live info, the row is left exactly as it was last bound.
        val liveInfo = myLessonsBean.liveInfoDto ?: return

        LessonTracker.trackLiveLessonView(myLessonsBean.businessType)

        holder.itemView.layoutParams =
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin =
                    if (holder.layoutPosition == 0) {
                        -UtilResource.getDimensionPixelSize(CommonR.dimen.margin_8)
                    } else {
                        -UtilResource.getDimensionPixelSize(CommonR.dimen.margin_32)
                    }
            }

        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_reservation)
        val tvSubTitle = holder.itemView.findViewById<TextView>(R.id.tv_start_time)
        val bookStyle = myLessonsBean.bookStyle
        // The parsed bookStyle colour, or orange when that fails, is applied to both labels.
        val fallbackColor = UtilResource.getColor(R.color.color_FFA42C)
            .let { parseColorOr(bookStyle, it) }
            .also {
                tvTitle.setTextColor(it)
                tvSubTitle.setTextColor(it)
            }

        holder.itemView.findViewById<TextView>(R.id.title)
            .text = liveInfo.liveTitle

        val tvSubTitleMessage = holder.itemView.findViewById<TextView>(R.id.tv_subtitle)
        // While live, the subtitle shows the viewer count, or the teacher name and title at other
        // times.
        if (liveInfo.liveStatus == 2) {  // 直播中
            if (liveInfo.watchCount < 10000) {
                tvSubTitleMessage.text =
                    "${liveInfo.watchCount}人观看"
            } else {
                // Counts of 10000 and above are shown in units of ten thousand, cut down to one
                // decimal. For example, 12345 gives 1.2345, which FLOOR makes "1.2", so the text
                // is "1.2万人观看".
                val bigDecimal = BigDecimal.valueOf(liveInfo.watchCount / 10000.0)
                val large10Watch = bigDecimal.setScale(1, RoundingMode.FLOOR).toString()
                tvSubTitleMessage.text = "${large10Watch}万人观看"
            }
        } else {
            // The separator is added only when the teacher title is present.
            val stringBuilder = StringBuilder()
            if (!liveInfo.liveTeacher.isNullOrBlank()) {
                stringBuilder.append(liveInfo.liveTeacher)
            }
            if (!liveInfo.teacherTitle.isNullOrBlank()) {
                stringBuilder.append(" | ")
                stringBuilder.append(liveInfo.teacherTitle)
            }
            tvSubTitleMessage.text = stringBuilder
        }
        //背景
        loadCover(
            liveInfo.coverUrl, holder.itemView.findViewById(R.id.iv_cover_background), true
        )
        // The same cover URL fills both a blurred background and a sharp foreground. Each view has
        // its own entry in coverRequests.
        loadCover(
            liveInfo.coverUrl, holder.itemView.findViewById(R.id.iv_cover_front), false
        )

        val liveAnimationView = holder.getView<LottieAnimationView>(R.id.lottie_live)
        val vLiveDivider = holder.getView<View>(R.id.v_live_divider)
        // Each status sets the visibility of the live block and the start time, and the animation
        // state and divider height, so a recycled row does not keep another status's layout.
        when (liveInfo.liveStatus) {
            1 -> {  // 即将开始
                holder.setGone(R.id.cl_live, true)
                holder.setGone(R.id.tv_start_time, false)

                val tvReservation = holder.getView<TextView>(R.id.tv_reservation)

                val tvStartTime = holder.getView<TextView>(R.id.tv_start_time)
                updateLiveCountdown(tvReservation, tvStartTime, myLessonsBean)

                liveAnimationView.cancelAnimation()
                vLiveDivider.setHeight(UtilResource.getDimensionPixelSize(R.dimen.live_divider_height))

            }
            2 -> {  // 直播中

                holder.setGone(R.id.cl_live, false)
                holder.setGone(R.id.tv_start_time, true)

                holder.setText(R.id.tv_reservation, R.string.live_on)

                // Uses a sigma of 1 instead of the default 20, with the same radius of 25.
                loadCover(
                    liveInfo.coverUrl, holder.getView(R.id.lottie_live_background), true,
                    25f, 1f
                )
                // Status 1 and status 3 cancel this animation, so it runs only while the row is
                // live.
                liveAnimationView.playAnimation()

                //主讲老师
                val imageView = holder.getView<ImageView>(R.id.iv_head_portrait)
                UtilImageCoil.load(
                    view = imageView,
                    url = WebImageUrlHelper.toWebpUrl(liveInfo.teacherCoverUrl),
                    placeholderResId = R.drawable.icon_head_portrait_placeholder,
                    errorResId = R.drawable.icon_head_portrait_error,
                    bitmapConfig = Bitmap.Config.RGB_565
                )

                holder.setText(
                    R.id.tv_on_live_on_teacher,
                    "${liveInfo.liveTeacher}正在直播..."
                )

                vLiveDivider.setHeight(UtilResource.getDimensionPixelSize(CommonR.dimen.size_36))

            }
            3 -> {
                holder.setGone(R.id.cl_live, true)
                holder.setGone(R.id.tv_start_time, true)

                holder.setText(R.id.tv_reservation, R.string.live_reservation)

                liveAnimationView.cancelAnimation()
                vLiveDivider.setHeight(UtilResource.getDimensionPixelSize(CommonR.dimen.size_36))

            }

        }

    }

    /**
     * A Coil target that turns the loaded drawable into a bitmap for the ImageView and hands that
     * bitmap to the optional callback.
     */
    private class CoverImageTarget(
        private val imageView: ImageView,
        private val callback: BitmapCallback?
    ) : Target {


        /**
         * On failure, the error drawable is still shown, and the callback gets null, which
         * GradientBackgroundCallback ignores.
         */
        override fun onError(drawable: Drawable?) {
            super.onError(drawable)
            drawable?.let {
                val drawableToBitmap = UtilDrawable.drawableToBitmap(it)
                imageView.setImageBitmap(drawableToBitmap)
            }
            callback?.onSuccess(null)
        }

        @MainThread
        override fun onStart(drawable: Drawable?) {
            super.onStart(drawable)
        }

        /**
         * The callback gets the same bitmap that was put into the view.
         */
        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            val drawableToBitmap = UtilDrawable.drawableToBitmap(result)
            imageView.setImageBitmap(drawableToBitmap)
            callback?.onSuccess(drawableToBitmap)
        }

    }

    /**
     * Builds and enqueues a cover request, with a blur only when asked. Placeholder and error use
     * the default book image, and bitmaps are decoded as RGB_565.
     */
    private fun loadCover(
        url: String?,
        view: ImageView,
        blur: Boolean,
        blurRadius: Float = 25f,
        blurSigma: Float = 20f,
        callback: BitmapCallback? = null
    ) {
        val builder = ImageRequest.Builder(context)
        if (blur) {
            builder.transformations(
                BlurTransformation(
                    context, blurRadius, blurSigma
                )
            )
        }
        builder
            .data(url)
            .target(CoverImageTarget(view, callback))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.ic_book_default)
            .error(R.drawable.ic_book_default)
        // Disposes of the view's earlier request before enqueuing the new one. Without this, a
        // slow earlier load could overwrite a recycled view with the previous item's cover.
        // WeakHashMap keys don't keep detached views alive.
        coverRequests.remove(view)?.dispose()
        coverRequests[view] = Coil.imageLoader(context).enqueue(builder.build())
    }

    /**
     * Lets a caller update one live row's countdown without rebinding it. A null holder leaves the
     * start-time view null, so updateLiveCountdown returns at once.
     */
    fun refreshCountdown(holder: RecyclerView.ViewHolder?, bean: MyLessonsInfoBean) {
        val itemView = holder?.itemView
        val tvReservation = itemView?.findViewById<TextView>(R.id.tv_reservation)
        val tvStartTime = itemView?.findViewById<TextView>(R.id.tv_start_time)
        updateLiveCountdown(tvReservation, tvStartTime, bean)
    }

    /**
     * Paints a top-to-bottom gradient behind the detail area from the cover's dominant colour,
     * with #717AA3 as the fallback colour.
     */
    private class GradientBackgroundCallback(
        private val holder: BaseViewHolder,
        private val imageView: ImageView,
    ) : BitmapCallback {

        override fun onSuccess(bitmap: Bitmap?) {
            // A null bitmap comes from a failed load, and the area keeps its current background.
            if (bitmap == null) {
                return
            }
            val defaultColor: Int = Color.parseColor("#717AA3")
            val dominantColor = MainColorUtil.getDominantColor(bitmap, defaultColor)

            val gradient = GradientDrawable()
            gradient.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            gradient.colors = intArrayOf(
                MainColorUtil.adjustColor(dominantColor, 1f, 20, 72),
                MainColorUtil.adjustColor(dominantColor, 1f, 36, 60)
            )
            val view = holder.getView<View>(R.id.cl_detail_area)
            view.background = gradient

            // Posted so the margin is read after layout, when the cover's height is known. For
            // example, a height of 400 px gives a top margin of 288 px.
            view.post {
                applyCoverMargin(view, imageView)
            }
        }

        private fun applyCoverMargin(clDetailArea: View, view: ImageView) {
            clDetailArea.setMarginTop((view.height * 0.72f).toInt())
        }
    }
}
