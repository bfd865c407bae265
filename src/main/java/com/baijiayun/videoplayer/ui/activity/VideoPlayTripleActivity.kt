/*
 * Plays one video in a three-pane screen: the left container holds the player and its control
 * components, the top-right pane shows a courseware page image, and the bottom-right pane holds a
 * PPTTripleFragment. onCreate builds the views in initView and then wires the streams in
 * initObserver, which needs the videoView that initView creates. Playing-time updates drive three
 * things: quiz pop-ups, the background-audio notification position, and a courseware image chosen
 * from the tripartite-screen data. Events from the left container's components come back through
 * one listener. That listener handles picture-in-picture, closing the screen and the drag limit,
 * which clamps a seek to viewModel.cacheTime when drag control is off.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.UtilsKt
import com.baijiayun.download.DownloadModel
import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.CustomUserDialog
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.bean.VisitorModel
import com.baijiayun.videoplayer.ui.component.HorseLampComponent
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.playback.ppt.PPTTripleFragment
import com.baijiayun.videoplayer.ui.utils.PiPHelper
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.DragControllerDialog
import com.baijiayun.videoplayer.ui.widget.SignDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class VideoPlayTripleActivity : BaseActivity() {

    private var _binding: BjyPbAcitivityVideoPlayTripleBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so view callbacks must not run after
     * destruction.
     */
    private val binding get() = _binding!!

    private var videoId: Long = 0
    private lateinit var videoView: BJYVideoView
    var token = ""
    private var pipHelper: PiPHelper? = null
    private var customUserDialog: CustomUserDialog? = null
    /**
     * Index of the courseware page now shown; -1 means none yet, so the first valid index always
     * loads an image.
     */
    private var selectIndex = -1
    private val ppt by lazy {
        // Courseware image view. It swaps between the left and top-right containers, so it may sit
        // in either one.
        AppCompatImageView(this)
    }
    private val viewModel: VideoPlayViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            VideoPlayViewModel()
        }).get(VideoPlayViewModel::class.java)
    }

    private var signDialogFragment: SignDialogFragment? = null
    var videoQuizDialogFragment: VideoQuizDialogFragment? = null
    private var dragControllerDialog: DragControllerDialog? = null

    /**
     * False while the video fills the left container and the courseware sits top-right; switchIv
     * flips it.
     */
    private var isPPTInMaxScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        _binding = BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initObserver()
    }

    /**
     * Returns true and shows the drag dialog only when drag control is disabled and the requested
     * progress is past cacheTime. For example, with cacheTime 120 and progress 300 the dialog
     * appears and the caller rewrites the bundle's int_data to 120. The dialog instance is reused,
     * and its arguments are set again before every show.
     */
    private fun checkDragControllerDialog(progress: Int): Boolean {
        if (!videoPlayerConfig.enableDragController && progress > viewModel.cacheTime) {
            if (dragControllerDialog == null) {
                dragControllerDialog = DragControllerDialog()
            }
            dragControllerDialog?.run {
                arguments = BundlePool.obtain(
                    CustomUserDialog::class.java.simpleName,
                    videoPlayerConfig.dragControllerModel
                )
                this.show(supportFragmentManager, "DragControllerDialog")
                // The listener is attached after show; a click dismisses the dialog and passes the
                // drag model to the shared drag consumer.
                setOnPositiveClickListener {
                    dismissAllowingStateLoss()
                    CallbackManager.getInstance().dragConsumer.accept(videoPlayerConfig.dragControllerModel)
                }
            }
            return true
        }
        return false
    }

    /**
     * Reads from videoPlayerConfig, which must already be available, and registers LiveData
     * observers tied to this activity's lifecycle.
     */
    private fun initDataModel() {
        viewModel.visitorModel = videoPlayerConfig.visitorModel ?: VisitorModel()
        viewModel.setSignModelList(videoPlayerConfig.signModelList ?: ArrayList())
        viewModel.showSignDialog.observe(this) {
            // Null emissions are ignored; each non-null one sends its seconds to the left
            // container as event -80002 before the dialog opens.
            it?.let {
                if (signDialogFragment == null) {
                    signDialogFragment = SignDialogFragment()
                }
                binding.leftContainer
                    .sendCustomEvent(
                        -80002,
                        BundlePool.obtain("int_data", it.seconds)
                    )
                showDialogFragment(signDialogFragment)
            }
        }

        // The visitor dialog is created once. Its arguments and click listeners are set again on
        // each emission before it is shown.
        viewModel.showVisitorDialog.observe(this) {
            it?.let {
                if (customUserDialog == null) {
                    customUserDialog = CustomUserDialog()
                }

                binding.leftContainer
                    .sendCustomEvent(
                        -80002,
                        BundlePool.obtain("int_data", it.seconds)
                    )

                customUserDialog?.run {
                    this.arguments = BundlePool.obtain(
                        CustomUserDialog::class.java.simpleName,
                        videoPlayerConfig.visitorModel
                    )
                    setOnNegativeClickListener {
                        CallbackManager.getInstance()
                            .visitorListener.onNavigateClick(customUserDialog, bjyVideoPlayer)
                    }
                    setOnPositiveClickListener {
                        CallbackManager.getInstance()
                            .visitorListener.onPositiveClick(customUserDialog, bjyVideoPlayer)
                    }
                    show(supportFragmentManager, "CustomUserDialog")
                }
            }
        }

    }

    /**
     * Adds the marquee component first and only then sends it the whole config as event -80049, so
     * the component is present to receive it.
     */
    private fun initHorseLamp() {
        binding.leftContainer
            .addComponent("horse_lamp_component", HorseLampComponent(this))
        val args = BundlePool.obtain()
        args.putSerializable("videoConfig", videoPlayerConfig)
        binding.leftContainer.sendCustomEvent(
            -80049,
            args
        )
    }

    private fun initObserver() {
        subscribe()
        compositeDisposable.add(videoView.observableVideoStatus.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe {
            // The secure flag and the view-model subscription are applied on every transition to
            // the prepared state, not just the first one.
            if (it == PlayerStatus.STATE_PREPARED) {
                if (bjyVideoPlayer.isEnablePreventScreenCapture) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
                viewModel.subscribe(this, bjyVideoPlayer, true)
            }
        })

        compositeDisposable.add(videoView.observablePlayingTime
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t ->
                val playTime = t.toInt()
                // isShowTime returns -1 when no quiz is due at this second. Otherwise the player
                // pauses, jumps to the returned time and opens the quiz dialog.
                if (videoQuizDialogFragment != null) {
                    val time: Int = videoQuizDialogFragment?.isShowTime(playTime) ?: -1
                    if (time != -1) {
                        bjyVideoPlayer.pause()
                        bjyVideoPlayer.seek(time)
                        videoQuizDialogFragment?.updateViewBeforeShow()
                        showDialogFragment(videoQuizDialogFragment)
                    }
                }
                // Everything below only feeds the background-audio position, in milliseconds, so
                // it stops here when background audio is off.
                if (!videoPlayerConfig.supportBackgroundAudio) {
                    return@subscribe
                }
                // At the end of playback the reported position resets to 0. In other cases seconds
                // become milliseconds: playTime 45 reports 45000 out of duration * 1000.
                if (playTime == bjyVideoPlayer.duration) {
                    updatePlayTime(
                        0,
                        bjyVideoPlayer.duration * 1000L
                    )
                    return@subscribe
                }
                updatePlayTime(
                    playTime * 1000L,
                    bjyVideoPlayer.duration * 1000L
                )
            })


        // show the courseware page that matches the current playing time
        viewModel.playingTimeLiveData.observe(this) {
            // The page is recomputed only when the index changes, so each playing-time tick does
            // not trigger a new Glide load.
            it?.toInt()?.let { playTime ->
                viewModel.tripartiteScreenLiveData.value?.let { tri ->
                    tri.txt?.content?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                        val index = findIndexWithTimes(list, playTime)
                        if (index != selectIndex) {
                            selectIndex = index
                            // For baseUrl B, fid 7, sn 3 and page 12 this builds "B/7_3_12.png".
                            val url = buildString {
                                append(tri.ppt.url.baseUrl)
                                append("/")
                                append(tri.ppt.fid)
                                append("_")
                                append(tri.ppt.sn)
                                append("_")
                                append(list[selectIndex].page)
                                append(".png")
                            }
                            // Decodes at the left container's current size, so the image is sized
                            // for the large pane even while it is shown in the small one.
                            Glide.with(this)
                                .load(url)
                                .apply(
                                    RequestOptions().override(binding.leftContainer.width, binding.leftContainer.height)
                                )
                                .into(ppt)
                        }
                    }
                }
            }
        }

        viewModel.videoItemLiveData.observe(this) {
            if (!TextUtils.isEmpty(it.audioModeCover)) {
                videoView.setAudioCover(it.audioModeCover)
            }
        }
    }

    /**
     * videoView must exist and be registered as baseVideoView before the container attaches the
     * player. initPlayer runs before either setup call so the source loads into a ready player.
     */
    private fun initView() {
        videoView = BJYVideoView(this)
        baseVideoView = videoView
        binding.leftContainer.apply {
            attachVideoPlayer(bjyVideoPlayer)
            addDefaultComponent()
            addPPTView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            setComponentEventListener { code, bundle ->
                when (code) {
                    // picture-in-picture on / off
                    -80048 -> {
                        if (bundle?.getBoolean("bool_data") == true) {
                            showPiP()
                        } else {
                            pipHelper?.dismiss()
                        }
                    }
                    -80007 -> finish()
                    -80002 -> {
                        // A missing bundle is treated as progress 0. cacheTime is captured from
                        // the current position on the first such event, while it is still -1.
                        val progress = bundle?.getInt("int_data") ?: 0
                        if (viewModel.cacheTime == -1) {
                            viewModel.cacheTime = bjyVideoPlayer.currentPosition
                        }
                        // When the drag limit applies, the bundle is changed in place so the
                        // component sees cacheTime instead of the requested progress.
                        if (checkDragControllerDialog(progress)) {
                            bundle?.putInt("int_data", viewModel.cacheTime)
                        }
                    }
                }
            }
            addCubChangeListener()
            if (!TextUtils.isEmpty(videoPlayerConfig.videoTitle)) {
                sendCustomEvent(
                    -80050,
                    BundlePool.obtain(videoPlayerConfig.videoTitle)
                )
            }
        }
        videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
        videoView.setRenderType(1)
        rootContainer = binding.videoRootContainer
        videoView.initPlayer(bjyVideoPlayer, false)
        initHorseLamp()

        // videoId and token come from parseSerializableExtra. The quiz dialog is built only when
        // the list is non-empty, and it is built once; later lists only refresh its quiz map.
        bjyVideoPlayer.getVideoQuizList(
            videoId.toString(),
            videoPlayerConfig.userId,
            token
        ) { videoQuizList ->
            if (videoQuizList.isEmpty()) {
                return@getVideoQuizList
            }
            if (videoQuizDialogFragment == null) {
                videoQuizDialogFragment = VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {

                    // Skipping still sends the answer model with user details, then closes the
                    // dialog and resumes playback.
                    override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
                        videoQuizAnswerModel.token = token
                        videoQuizAnswerModel.userName = videoPlayerConfig.userName
                        videoQuizAnswerModel.userNumber = videoPlayerConfig.userId
                        bjyVideoPlayer.sendVideoQuizAnswer(videoQuizAnswerModel)
                        videoQuizDialogFragment?.dismiss()
                        bjyVideoPlayer.play()
                    }

                    // Commit only sends the answer; the dialog stays open until finish is called.
                    override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) {
                        videoQuizAnswerModel.userNumber = videoPlayerConfig.userId
                        videoQuizAnswerModel.userName = videoPlayerConfig.userName
                        videoQuizAnswerModel.token = token
                        bjyVideoPlayer.sendVideoQuizAnswer(videoQuizAnswerModel)
                    }

                    // A time of -1 means resume from the current position; any other value seeks
                    // there first.
                    override fun finish(time: Int) {
                        videoQuizDialogFragment?.dismiss()
                        if (time != -1) {
                            bjyVideoPlayer.seek(time)
                        }
                        bjyVideoPlayer.play()
                    }
                })
            }
            videoQuizDialogFragment?.initQuizMap(videoQuizList)
        }

        // Offline playback uses the serialized DownloadModel extra, which is null if absent.
        // Online playback loads by videoId and token.
        if (intent.getBooleanExtra("isOffline", false)) {
            videoView.setupLocalVideoWithDownloadModel(
                intent.getSerializableExtra("videoDownloadModel") as DownloadModel?
            )
        } else {
            videoView.setupOnlineVideoWithId(videoId, token)
        }

        binding.apply {
            rightTopContainer.addView(ppt, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            // swap the courseware image and the video between the large and the small container
            switchIv.setOnClickListener {
                // Picture-in-picture is closed first, because it shows videoView, which is about
                // to move.
                pipHelper?.dismiss()
                isPPTInMaxScreen = !isPPTInMaxScreen
                // Both views are detached before re-adding, because an Android view with a parent
                // cannot be added to another container.
                UtilsKt.removeViewFromParent(ppt)
                UtilsKt.removeViewFromParent(videoView)
                val leftView: View
                val rightView: View
                if (isPPTInMaxScreen) {
                    leftView = ppt
                    rightView = videoView
                } else {
                    leftView = videoView
                    rightView = ppt
                }
                leftContainer.addPPTView(leftView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))
                rightTopContainer.addView(rightView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))
            }
        }

        // commitAllowingStateLoss lets the fragment swap go through even if state has already been
        // saved.
        supportFragmentManager.beginTransaction()
            .replace(
                binding.rightBottomContainer.id,
                PPTTripleFragment.newInstance()
            )
            .commitAllowingStateLoss()
        binding.leftContainer.sendCustomEvent(
            -80006,
            BundlePool.obtain(true)
        )
        // Screen toggling is switched off for this layout.
        setToggleScreenEnable(false)
    }

    /**
     * Forwards the seek flag and progress to the left container's components as event -80035.
     */
    override fun setSeekEnable(isEnable: Boolean, progress: Int) {
        val bundle = Bundle().apply {
            putBoolean("bool_data", isEnable)
            putInt("int_data", progress)
        }
        binding.leftContainer.sendCustomEvent(
            -80035,
            bundle
        )
    }

    override fun setToggleScreenEnable(isEnable: Boolean) {
        val bundle = Bundle().apply {
            putBoolean("bool_data", false)
        }
        binding.leftContainer.sendCustomEvent(
            -80036,
            bundle
        )
    }

    override fun setVideoRateEnable(isEnable: Boolean) {
        val bundle =
            Bundle().apply { putBoolean("bool_data", isEnable) }
        binding.leftContainer.sendCustomEvent(
            -80038,
            bundle
        )
    }

    /**
     * The helper is created lazily on the first request and then reused, so its onActivityResult
     * forwarding keeps working.
     */
    private fun showPiP() {
        if (pipHelper == null) {
            pipHelper = PiPHelper(this, bjyVideoPlayer)
        }
        pipHelper?.show(videoView)
    }

    override fun notificationSeekTo(milliSecond: Long) {
        // Converts to whole seconds with truncation: 90500 ms seeks to 90 s.
        val second = milliSecond.toInt() / 1000
        bjyVideoPlayer.seek(second)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The video view and container are released after super.onDestroy. The quiz fragment is
        // removed only if it is still added, and then all references are dropped.
        videoView.onDestroy()
        binding.leftContainer.onDestroy()
        if (videoQuizDialogFragment != null) {
            if (videoQuizDialogFragment?.isAdded == true) {
                removeFragment(videoQuizDialogFragment)
            }
        }
        videoQuizDialogFragment = null
        _binding = null
    }

    override fun onBackPressed() {
        // Finishes directly rather than calling super, so Back skips any default handling.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picture-in-picture helper sees results for requests it started.
        pipHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun parseSerializableExtra() {
        super.parseSerializableExtra()
        // Missing extras fall back to 0 and "". Because initView uses these values, this must run
        // before initView.
        videoId = intent.getLongExtra("videoId", 0L)
        token = intent.getStringExtra("token") ?: ""
        initDataModel()
    }
}
