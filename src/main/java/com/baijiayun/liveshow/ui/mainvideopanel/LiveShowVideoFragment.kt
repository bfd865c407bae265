/*
 * Shows the live-show video grid as a list of VideoContainer views, one per shown speaker plus at
 * most one local capture view. Each list change rebuilds the VideoLayer in sorted order. When
 * actionNavigateToMain emits true, initSuccess subscribes to the room's class-state and
 * speak-queue streams. Each remote media update goes through notifyRemoteVideo, which adds,
 * updates or drops a container and then calls layoutVideoView. Local capture goes through
 * startLocalVideo, which requests camera and microphone permission first, and through
 * stopLocalVideo. onPause and onResume stop local capture and restart it only if it was attached.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.Manifest
import android.annotation.SuppressLint

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.getBluetoothObservable
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory

import java.util.concurrent.TimeUnit

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveShowVideoFragment : BasePadFragment() {
    /**
     * Set in onPause and read and cleared in onResume, so only a pause that found attached local
     * video leads to a restart.
     */
    private var shouldAttachVideoOnResume: Boolean = false

    /**
     * Lazy, so the same instance is passed to observeForever and to removeObserver. Every true
     * value calls initSuccess again.
     */
    private val navigateToMainObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { needJump ->
            if (needJump == true) {
                this.initSuccess()
            }
        }
    }


    /**
     * The list order is the display order in VideoLayer, and sortVideoView rearranges it before
     * each layout. startLocalVideo adds a local container only when getLocalVideo finds none.
     */
    private val videoList: MutableList<VideoContainer> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_main_video
    }


    override fun observeActions() {
        // observeForever is not bound to the view lifecycle, which is why onDestroyView removes
        // this observer.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }

    override fun onPause() {
        super.onPause()
        val localVideo = getLocalVideo()
        // Records the attachment state before stopping, because onResume relies on this flag alone
        // to decide whether to restart.
        shouldAttachVideoOnResume = localVideo?.isVideoAttached() == true
        localVideo?.stopLocalAVideo()
    }

    override fun onResume() {
        super.onResume()
        if (shouldAttachVideoOnResume) {
            startLocalVideo()
        }
        // Cleared even when nothing restarted, so a later resume without a new pause does nothing.
        shouldAttachVideoOnResume = false
    }

    /**
     * Returns the first container whose media model's user id equals id. A container without a
     * media model or user never matches.
     */
    private fun findVideoContainer(id: String): VideoContainer? {
        if (videoList.isEmpty()) {
            return null
        }
        for (container in videoList) {
            if (id == container.getMediaModel()?.user?.userId) {
                return container
            }
        }
        return null
    }


    /**
     * Returns the first container that reports itself as local, or null.
     */
    private fun getLocalVideo(): VideoContainer? {
        for (container in videoList) {
            if (container.isLocalVideo()) {
                return container
            }
        }
        return null
    }

    @SuppressLint("CheckResult")
    private fun initSuccess() {
        // Only teachers start local video when the class starts. Any value other than true,
        // including null, stops local video for every user type.
        routerViewModel.isClassStarted.observe(this) {
            if (it == true) {
                if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
                    startLocalVideo()
                }
            } else {
                stopLocalVideo()
            }
        }
        // On each active-user list, doOnNext asks for the mix template if the current user is
        // presenter. map then resets both flags to the role default (true for a teacher, false
        // otherwise) and overrides them from the current user's entry when the list has one.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val presenterUser = routerViewModel.liveRoom.presenterUser
                requestMixTemplateWhenPresenter(presenterUser?.userId)
            }.map {
                routerViewModel.isVideoOn = (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher)
                routerViewModel.isAudioOn = (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher)
                for (mediaModel in it) {
                    if (mediaModel.user != null && mediaModel.user.userId == routerViewModel.liveRoom.currentUser.userId) {
                        routerViewModel.isVideoOn = mediaModel.isVideoOn
                        routerViewModel.isAudioOn = mediaModel.isAudioOn
                        break
                    }
                }
                it
            }.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                observePresenterChange()

                // teacherIn carries true with the teacher user, or false with null when no teacher
                // is in the room.
                if (routerViewModel.liveRoom.teacherUser != null) {
                    routerViewModel.teacherIn.value = true to routerViewModel.liveRoom.teacherUser
                } else {
                    routerViewModel.teacherIn.value = false to null
                }
                for (mediaModel in it) {
                    notifyRemoteVideo(mediaModel)
                }
            }
        // Events are dropped while mix mode is off. The event's own payload is ignored and the
        // room's mixedStreamingModel is shown instead.
        routerViewModel.liveRoom.speakQueueVM.observableOfMixModeMediaPublish
            .filter {
                routerViewModel.liveRoom.speakQueueVM.isMixModeOn
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                val mixedStreamingModel = routerViewModel.liveRoom.speakQueueVM.mixedStreamingModel
                notifyRemoteVideo(mixedStreamingModel)
            }


        routerViewModel.liveRoom.speakQueueVM.observableOfMediaPublish
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                notifyRemoteVideo(it)
            }

        routerViewModel.liveRoom.speakQueueVM.observableOfSpeakResponse
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Only responses for the current user change speak state: speakStatus becomes 2
                // when the request is agreed and 0 when it is refused. The teacher speak button is
                // refreshed for every response.
                if (it.user.userId == routerViewModel.liveRoom.currentUser.userId) {
                    if (it.isApplyAgreed) {
                        // 自己被允许发言
                        routerViewModel.speakMessage.value = contextReference.getString(R.string.bjy_show_speak_apply_speaking)
                        routerViewModel.speakStatus.value = 2
                        startLocalVideo()
                    } else {
                        // 发言申请未被同意
                        routerViewModel.speakMessage.value = contextReference.getString(R.string.bjy_show_speak_apply_refuse)
                        routerViewModel.speakStatus.value = 0
                    }
                }
                routerViewModel.updateTeacherSpeakButton.value = Unit
            }

        routerViewModel.liveRoom.speakQueueVM.observableOfMediaControl
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Applies to the current user only. With both tracks off the local container is
                // removed. Otherwise the flags set above make startLocalVideo publish only the
                // enabled tracks, after the disabled ones are detached.
                if (it.user.userId == routerViewModel.liveRoom.currentUser.userId) {
                    routerViewModel.isVideoOn = it.isVideoOn
                    routerViewModel.isAudioOn = it.isAudioOn

                    if (!it.isAudioOn && !it.isVideoOn) {
                        stopLocalVideo()
                    } else {
                        val recorder = routerViewModel.liveRoom.recorder

                        if (!routerViewModel.isVideoOn) {
                            recorder.detachVideo()
                        }
                        if (!routerViewModel.isAudioOn) {
                            recorder.detachAudio()
                        }

                        startLocalVideo()
                    }
                    routerViewModel.settingCameraAndMicStatus.value = Unit
                }
            }

        // A null value is ignored. true starts local video and false stops it.
        routerViewModel.notifyLocalVideoChanged.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it) {
                startLocalVideo()
            } else {
                stopLocalVideo()
            }
        }
    }

    /**
     * Sorts first so that list order is final, then removes every view and re-adds them in order.
     * Names are shown only when two or more containers are present, and the no-video flag is true
     * exactly when the list is empty.
     */
    private fun layoutVideoView() {
        sortVideoView()
        requireView().findViewById<VideoLayer>(R.id.videoLayer).removeAllViews()
        if (videoList.isEmpty()) {
            routerViewModel.liveShowNoVideoLivedata.value = true
        } else {
            routerViewModel.liveShowNoVideoLivedata.value = false

            videoList.forEachIndexed { index, videoContainer ->
                requireView().findViewById<VideoLayer>(R.id.videoLayer).addView(videoContainer, index)
                videoList[index].showUserName(videoList.size >= 2)
            }
        }
    }


    private fun notifyRemoteVideo(mediaModel: IMediaModel) {
        // In mix mode only a model with media id "-1" and video on is shown. Otherwise any of
        // audio, video, keep-alive or presenter status is enough; a model with all four false
        // gives false.
        val shouldShowVideo = if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
            "-1" == mediaModel.mediaId && mediaModel.isVideoOn
        } else {
            mediaModel.isAudioOn || mediaModel.isVideoOn || mediaModel.isKeepAlive || routerViewModel.liveRoom.speakQueueVM.isPresenterUser(mediaModel.user)
        }
        val id = mediaModel.user.userId
        var videoContainer = findVideoContainer(id)

        if (videoContainer == null) {
            // A container is created only for a model that should show. In mix mode, a "-1" model
            // without video gets its playback closed instead, and its audio is played if audio is
            // on.
            if (shouldShowVideo) {
                videoContainer = VideoContainer(contextReference, routerViewModel)
                videoContainer.setMediaModelAndPlay(mediaModel)
                videoList.add(videoContainer)
            } else if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn() && "-1" == mediaModel.mediaId) {
                routerViewModel.liveRoom.player.playAVClose(mediaModel.mediaId)
                if (mediaModel.isAudioOn) {
                    routerViewModel.liveRoom.player.playAudio(mediaModel.mediaId)
                }
            }
        } else {
            // The existing container is updated before the check. A model that no longer should
            // show is then dropped from the list.
            videoContainer.setMediaModelAndPlay(mediaModel)
            if (!shouldShowVideo) {
                videoList.remove(videoContainer)
            }
        }
        // Layout and the speak-button refresh run on every call, even when the list did not
        // change.
        layoutVideoView()
        routerViewModel.updateTeacherSpeakButton.value = Unit
    }


    @SuppressLint("CheckResult")
    private fun observePresenterChange() {
        // throttleLast passes only the last presenter id seen in each 500 ms window. Each emitted
        // id first asks for the mix template if the current user is that presenter.
        routerViewModel.liveRoom.speakQueueVM.observableOfPresenterChange
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                requestMixTemplateWhenPresenter(it)
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Removes every container that does not report keep-alive, local ones included, so
                // the grid is rebuilt from the next media updates.
                val iterator = videoList.iterator()
                while (iterator.hasNext()) {
                    if (!iterator.next().isKeepAlive()) {
                        iterator.remove()
                    }
                }
                // If the current user just became presenter with both tracks off, both flags are
                // forced on and startLocalVideo lays out after its permission checks. Otherwise
                // the reduced list is laid out at once.
                if (routerViewModel.liveRoom.currentUser.userId == it && !routerViewModel.isVideoOn && !routerViewModel.isAudioOn) {
                    routerViewModel.isVideoOn = true
                    routerViewModel.isAudioOn = true

                    startLocalVideo()

                    routerViewModel.settingCameraAndMicStatus.value = Unit
                } else {
                    layoutVideoView()
                }
            }
    }

    private fun requestMixTemplateWhenPresenter(presenterUserId: String?) {
        // Requests the template only when the given id is the current user's, passing that id as
        // both of the first two arguments.
        if (routerViewModel.liveRoom.currentUser.userId == presenterUserId) {
            routerViewModel.liveRoom.speakQueueVM.requestMixTemplate(
                    presenterUserId, presenterUserId, routerViewModel.liveRoom.currentUser as LPUserModel,
                    routerViewModel.liveRoom.partnerConfig.liveDefaultMixTemplate)
        }
    }

    /**
     * Moves the teacher to the front. The local view then goes to index 1 when a teacher exists
     * and the local view is not the presenter, and to index 0 otherwise. Last, a presenter
     * distinct from both goes to the front. Example: [A presenter, L, T] becomes [T, A, L], then
     * [T, L, A], then [A, T, L].
     */
    private fun sortVideoView() {
        var teacherContainer: VideoContainer? = null
        var localContainer: VideoContainer? = null
        var presenterContainer: VideoContainer? = null

        for (container in videoList) {
            if (container.isLocalVideo()) {
                localContainer = container
            } else {
                // A missing teacher id and a missing container user id fall back to the same
                // default, so two missing ids compare equal.
                if (routerViewModel.liveRoom.teacherUser?.userId
                                ?: "" == container.getMediaModel()?.user?.userId ?: "") {
                    teacherContainer = container
                }
            }

            val presenterUser = routerViewModel.liveRoom.presenterUser
            if (presenterUser != null) {
                // The local container counts as presenter when the presenter is the current user,
                // since its own media model is not checked.
                if (container.isLocalVideo()) {
                    if (presenterUser.userId == routerViewModel.liveRoom.currentUser.userId) {
                        presenterContainer = container
                    }
                } else {
                    if (container.getMediaModel()?.user?.userId == presenterUser.userId) {
                        presenterContainer = container
                    }
                }
            }
        }

        if (teacherContainer != null) {
            videoList.remove(teacherContainer)
            videoList.add(0, teacherContainer)
        }

        if (localContainer != null) {
            videoList.remove(localContainer)

            if (teacherContainer != null && localContainer != presenterContainer) {
                videoList.add(1, localContainer)
            } else {
                videoList.add(0, localContainer)
            }
        }

        if (presenterContainer != null && presenterContainer != teacherContainer && presenterContainer != localContainer) {
            videoList.remove(presenterContainer)
            videoList.add(0, presenterContainer)
        }
    }

    private fun startLocalVideo() {
        // Does nothing when the fragment is detached or the class has not started. The local
        // container is added before permissions are asked, so it is in the list even while the
        // requests are pending.
        val context = context ?: return
        if (!routerViewModel.liveRoom.isClassStarted) {
            return
        }

        if (getLocalVideo() == null) {
            val videoContainer = VideoContainer(contextReference, routerViewModel)
            videoList.add(videoContainer)
        }

        getBluetoothObservable(activity, routerViewModel.liveRoom.roomInfo.webRTCType)
                .flatMap {
                    AppPermissions.newPermissions(activity)
                            .request(
                                    PermissionTipBuilderFactory.createPermissionTipsView(context, Manifest.permission.CAMERA),
                                    Manifest.permission.CAMERA)
                }.flatMap {
                    // Keeps the camera result so that it can be paired with the microphone result
                    // as (camera, mic).
                    val cameraPermitted = it
                    AppPermissions.newPermissions(activity)
                            .request(
                                    PermissionTipBuilderFactory.createPermissionTipsView(this@LiveShowVideoFragment.context, Manifest.permission.RECORD_AUDIO),
                                    Manifest.permission.RECORD_AUDIO)
                            .flatMap {
                                Observable.just(cameraPermitted to it)
                            }
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    // When both are denied, a toast is shown and layout is skipped. Otherwise each
                    // track starts only if it is permitted and its flag is on. For example, camera
                    // granted, mic denied and isAudioOn true start video only.
                    if (!it.first && !it.second) {
                        val string = this@LiveShowVideoFragment.context?.resources?.getString(R.string.live_no_camera_mic_permission)
                        showToastMessage(string)
                        return@subscribe
                    } else {
                        getLocalVideo()?.startLocalAVideo(it.first && routerViewModel.isVideoOn, it.second && routerViewModel.isAudioOn)
                    }

                    layoutVideoView()
                }
    }

    private fun stopLocalVideo() {
        // speakStatus is reset even when there is no local container. Layout runs only when a
        // local container was actually removed.
        routerViewModel.speakStatus.value = 0
        getLocalVideo()?.let {
            it.stopLocalAVideo()
            videoList.remove(it)
            layoutVideoView()
        }
    }

    companion object {
        fun newInstance(): LiveShowVideoFragment {
            return LiveShowVideoFragment()
        }
    }
}
