/*
 * Connects a live room to the PPT screen. Room events about hand raising, speaking invitations,
 * media control, drawing permission and class start or end become LiveData signals for the view.
 * Actions such as attaching the camera or microphone, or entering drawing mode, are posted through
 * routerViewModel. Shared state is routerViewModel.speakApplyStatus (0 none, 1 applying, 2 on
 * stage) plus the local drawingMode, and most handlers read and change both. Construction resets
 * the status and loads the hand list, subscribe() wires every stream into compositeDisposable, and
 * onCleared() disposes them.
 */
package com.baijiayun.liveuibase.ppt

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener
import com.baijiayun.livecore.models.LPAdminAuthModel
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.utils.isEnableDrawing
import com.baijiayun.liveuibase.utils.isGroupAuthInParentRoom
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * All room access and every navigation or device action go through routerViewModel, so
 * speakApplyStatus and the attach actions are read and written on that object rather than held
 * here.
 */
class PPTViewModel(
        val routerViewModel: RouterViewModel
) : BaseViewModel() {

    /**
     * Lazy, but init already reaches it through loadHandsUpList, so in practice it is resolved
     * during construction.
     */
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * The same LiveData instance as routerViewModel.handsupList, so posting here updates every
     * observer of the router's list.
     */
    val handsUpList: MutableLiveData<List<IUserModel>> by lazy {
        routerViewModel.handsupList
    }

    /**
     * Reset to false each time the hand list is reloaded, so the view can flag a fresh list as
     * unread.
     */
    val hasRead = MutableLiveData<Boolean>()
    val showTeacherMenu = MutableLiveData<Boolean>()
    /**
     * Unit-typed LiveData here act as one-shot triggers: each setValue notifies observers even
     * though the value never changes.
     */
    val showStudentMenu = MutableLiveData<Unit>()
    val showH5PPTAuth = MutableLiveData<Boolean>()
    val showSpeakApplyCanceled = MutableLiveData<Unit>()
    val showAutoSpeak = MutableLiveData<Boolean>()//显示自动发言的popWindow
    val showSpeakInviteDlg = MutableLiveData<Int>() // 0 表示拒绝， 1 表示接受 发言邀请
    val setAudition = MutableLiveData<Unit>()
    val showAssistantMenu = MutableLiveData<LPAdminAuthModel>()
    val showVideoStatus = MutableLiveData<Boolean>()
    val showAudioStatus = MutableLiveData<Boolean>()
    val enableSpeakerMode = MutableLiveData<Boolean>()
    val showForceSpeakDenyByServer = MutableLiveData<Unit>()
    val showSpeakClosedByServer = MutableLiveData<Unit>()
    val showSpeakApplyAgreed = MutableLiveData<Boolean>() //收到同意申请后的弹窗，出入参是能否画线
    val showSpeakApplyDisagreed = MutableLiveData<Unit>()
    val showPPTDrawBtn = MutableLiveData<Boolean>()
    val showForceSpeak = MutableLiveData<Boolean>()
    val showSpeakClosedByTeacher = MutableLiveData<Boolean>()
    /**
     * Built as (all - current, all) by the apply countdown; for example current 10 and all 30
     * gives Pair(20, 30).
     */
    val showSpeakApplyCountDown = MutableLiveData<Pair<Int, Int>>()
    /**
     * Holds a string resource id chosen by showForceSpeakDlg(model), not a yes or no flag.
     */
    val showForceSpeakDlg = MutableLiveData<Int>()

    // 标识画线的状态
    private var drawingMode: LPConstants.PPTEditMode? = null

    /**
     * The status is forced to 0 on every construction, even if the router still held 1 or 2. The
     * hand list is loaded before subscribe() runs.
     */
    init {
        routerViewModel.speakApplyStatus.setValue(0)
        loadHandsUpList()
    }

    fun canStartClass() = enableStartClass(routerViewModel.liveRoom)

    fun canStudentDraw() = routerViewModel.canStudentDraw()

    /**
     * Checks run in order and the first failing one shows a toast and returns without touching
     * drawingMode: student draw permission, then the assistant painter flag, then
     * class-not-started for non-teachers.
     */
    fun changeDrawing(shapeChangeData: ShapeChangeData) {
        if (!routerViewModel.canStudentDraw()) {
            showToastMessage(R.string.live_cant_draw)
            return
        }

        // A null adminAuth applies no painter restriction to assistants.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
            && liveRoom.adminAuth != null
            && !liveRoom.adminAuth.painter) {
            showToastMessage(R.string.live_room_paint_permission_forbid)
            return
        }

        // Before class starts, a student may still request Normal mode, so leaving drawing is
        // never blocked; any other mode from a non-teacher is refused.
        if (!liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant && !liveRoom.isClassStarted
            && shapeChangeData.pptEditMode != LPConstants.PPTEditMode.Normal) {
            showToastMessage(R.string.live_cant_draw_class_not_start)
            return
        }

        changeDrawingStatus(shapeChangeData)
    }

    /**
     * 开始/结束画线
     */
    fun changeDrawingStatus(shapeChangeData: ShapeChangeData) {
        // drawingMode is recorded before navigating so isDrawing() reflects the latest request.
        // This public method skips the permission checks in changeDrawing.
        drawingMode = shapeChangeData.pptEditMode
        routerViewModel.actionNavigateToPPTDrawing.setValue(shapeChangeData)
    }

    /**
     * 取消画线
     */
    private fun cancelDrawingAuth() {
        // Brush source with Normal mode and no shape type, which the drawing screen takes as
        // leaving drawing.
        changeDrawingStatus(ShapeChangeData(BaseUIConstant.SelectSrc.Brush, LPConstants.PPTEditMode.Normal, null))
    }

    /**
     * 停止视频推流，因为音视频推流为同一个流，只是serve控制的音视频状态不同，所以只要音视频都取消的话就是取消了伪码流
     */
    private fun cancelStudentSpeaking() {
        // Order: the status drops to 0, speaker mode and publishing stop, the view is told the
        // apply ended, and drawing is left only if active.
        routerViewModel.speakApplyStatus.setValue(0)
        disableSpeakerMode()
        showSpeakApplyCanceled.setValue(Unit)
        // drawingMode starts null, and null is not Normal, so before any drawing change this is
        // true and a Normal-mode navigation is still sent.
        if (isDrawing()) {
            cancelDrawingAuth()
        }
    }

    /**
     * Stops publishing and the local video only; speakApplyStatus and enableSpeakerMode are left
     * unchanged.
     */
    private fun disableAssistant() {
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalVideo.setValue(false)
    }

    /**
     * Teachers and assistants, including group ones, keep speaker mode on; publishing stops for
     * every role.
     */
    private fun disableSpeakerMode() {
        if (!liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant) {
            enableSpeakerMode.setValue(false)
        }
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalVideo.setValue(false)
    }

    /**
     * Speaker mode is on for teachers, assistants and students outside Multi rooms. A student in a
     * Multi room gets false until a media-control or invite event enables it.
     */
    private fun initSpeakerModeLiveData() {
        enableSpeakerMode.setValue(
            (liveRoom.currentUser.type == LPConstants.LPUserType.Student && liveRoom.roomInfo.roomType != LPConstants.LPRoomType.Multi)
                || liveRoom.isTeacherOrAssistant
                || liveRoom.isGroupTeacherOrAssistant
        )
        // Non-Multi students are put straight on stage (status 2) without applying.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student && liveRoom.roomInfo.roomType != LPConstants.LPRoomType.Multi) {
            //小班课学生默认上台
            routerViewModel.speakApplyStatus.setValue(2)
        }
    }

    /**
     * 判断PPT是否在画线
     */
    private fun isDrawing() = drawingMode != LPConstants.PPTEditMode.Normal

    /**
     * 加载举手列表
     */
    private fun loadHandsUpList() {
        // postValue works from any thread, and the hand-list subscriptions in subscribe() do not
        // switch to the main thread.
        handsUpList.postValue(liveRoom.speakQueueVM.applyList)
        hasRead.postValue(false)
    }

    /**
     * A refused control stops speaker mode and drawing. An agreed one brings the microphone and
     * camera in line with the model, requesting an attach only when the device is not yet
     * attached.
     */
    private fun showAssistantMediaControl(model: IMediaControlModel) {
        if (!model.isApplyAgreed) {
            disableSpeakerMode()
            if (isDrawing()) {
                cancelDrawingAuth()
            }
        } else {
            if (model.isAudioOn && !liveRoom.recorder.isAudioAttached) {
                routerViewModel.actionAttachLocalAudio.setValue(true)
            } else if (!model.isAudioOn) {
                liveRoom.recorder.detachAudio()
            }
            // 摄像头 处理
            if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.setValue(true)
            } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.setValue(false)
            }
        }
    }

    /**
     * The cast requires the concrete LPResRoomMediaControlModel and throws ClassCastException for
     * any other implementation.
     */
    private fun showForceSpeakDlg(model: IMediaControlModel) {
        model as LPResRoomMediaControlModel
        // Tip selection: auto camera plus audio attaches both and keeps the "all" tip; auto camera
        // alone gives the video tip; audio alone gives the audio tip. With neither, nothing is
        // attached and the "all" tip is still shown.
        var tipStringId = R.string.live_force_speak_tip_all
        if (liveRoom.autoOpenCameraStatus && model.isAudioOn) {
            routerViewModel.actionAttachLocalAVideo.setValue(true)
        } else if (liveRoom.autoOpenCameraStatus) {
            routerViewModel.actionAttachLocalVideo.setValue(true)
            tipStringId = R.string.live_force_speak_tip_video
        } else if (model.isAudioOn) {
            routerViewModel.actionAttachLocalAudio.setValue(true)
            tipStringId = R.string.live_force_speak_tip_audio
        }

        showForceSpeakDlg.setValue(tipStringId)
    }

    /**
     * Student handling of a teacher media control. Agreement either puts the user on stage or
     * adjusts devices. Refusal takes the user off stage, then a final both-off check may end
     * speaking in Multi rooms.
     */
    private fun showStudentMediaControl(model: IMediaControlModel) {
        if (model.isApplyAgreed) {
            //非自由讨论状态下，同意音视频申请，打开音视频
            //先判断音视频是不是已经打开，需不需要重新连接调度
            if (routerViewModel.speakApplyStatus.value == null || routerViewModel.speakApplyStatus.value != 2) {
                routerViewModel.speakApplyStatus.setValue(2)
                enableSpeakerMode.setValue(true)
                showForceSpeak.setValue(isEnableDrawing())
                showForceSpeakDlg(model)
            } else {
                // 麦克风 处理
                if (model.isAudioOn) {
                    routerViewModel.actionAttachLocalAudio.setValue(true)
                } else {
                    liveRoom.recorder.detachAudio()
                }
                // 摄像头 处理
                if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.setValue(true)
                } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.setValue(false)
                }
            }
        } else {
            // Refusal always resets the status. Multi rooms also drop speaker mode and drawing;
            // other rooms only stop video and publishing and keep speaker mode.
            routerViewModel.speakApplyStatus.setValue(0)
            if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Multi) {
                disableSpeakerMode()
                if (isDrawing()) {
                    cancelDrawingAuth()
                }
            } else {
                //推流传为false可以停止推流
                routerViewModel.actionAttachLocalVideo.setValue(false)
                liveRoom.recorder.stopPublishing()
            }
            // The closed notice appears only when someone else sent the control; its flag is true
            // for SmallGroup rooms.
            if (model.senderUserId != liveRoom.currentUser.userId) {
                showSpeakClosedByTeacher.setValue(liveRoom.roomInfo.roomType == LPConstants.LPRoomType.SmallGroup)
            }
        }
        // Runs after either branch: in a Multi room an agreed control with audio and video both
        // off still ends speaking, e.g. status goes 2 and then back to 0.
        if (!model.isAudioOn && !model.isVideoOn && liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Multi) {
            //麦克风和摄像头都是false才是真的关闭音视频
            cancelStudentSpeaking()
        }
    }

    /**
     * Posts the resource id to the inherited showToastMessage LiveData; postValue allows calls
     * from any thread.
     */
    private fun showToastMessage(@StringRes text: Int) {
        showToastMessage.postValue(text)
    }

    /**
     * 接收到是否在画线的通知
     */
    private fun navigateToPPTDrawing(isOn: Boolean) {
        // Does not update drawingMode; the class-end and drawing-auth handlers reset it themselves
        // after calling this, while the admin-auth handler does not.
        routerViewModel.actionNavigateToPPTDrawing.setValue(
            ShapeChangeData(
                BaseUIConstant.SelectSrc.Brush,
                if (isOn) LPConstants.PPTEditMode.ShapeMode else LPConstants.PPTEditMode.Normal,
                LPConstants.ShapeType.Doodle
            )
        )
    }

    /**
     * Toggle: turning audio off also stops publishing when no video is attached; turning it on
     * goes through the router's attach action.
     */
    fun changeAudio() {
        if (liveRoom.recorder.isAudioAttached) {
            liveRoom.recorder.detachAudio()

            if (!liveRoom.recorder.isVideoAttached) {
                liveRoom.recorder.stopPublishing()
            }
        } else {
            routerViewModel.actionAttachLocalAudio.setValue(true)
        }
    }

    /**
     * Audio-only rooms refuse video with a toast. Turning video off stops publishing when audio is
     * also off; turning it on calls publish() before requesting the attach.
     */
    fun changeVideo() {
        if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) {
            showToastMessage(R.string.live_audio_room_error)
            return
        }
        if (liveRoom.recorder.isVideoAttached) {
            routerViewModel.actionAttachLocalVideo.setValue(false)

            if (!liveRoom.recorder.isAudioAttached) {
                liveRoom.recorder.stopPublishing()
            }
        } else {
            liveRoom.recorder.publish()
            routerViewModel.actionAttachLocalVideo.setValue(true)
        }
    }

    fun isEnableDrawing() = routerViewModel.isEnableDrawing()

    fun isTeacherOrAssistant() = routerViewModel.liveRoom.isTeacherOrAssistant || routerViewModel.liveRoom.isGroupTeacherOrAssistant

    /**
     * Disposes every subscription that subscribe() added to compositeDisposable.
     */
    override fun onCleared() {
        super.onCleared()
        RxUtils.dispose(compositeDisposable)
    }

    /**
     * 回复发言邀请
     * @param status 1 代表同意 ， 0 代表拒绝
     */
    fun onSpeakInvite(status: Int) {
        // The reply is sent for both answers, but only acceptance (1) changes local state.
        liveRoom.speakQueueVM.sendSpeakInvite(status)
        if (status == 1) {
            routerViewModel.speakApplyStatus.setValue(2)
            if (liveRoom.autoOpenCameraStatus) {
                // With a null recorder, == false yields false for both flags, so no device is
                // requested in the auto-camera branch.
                val isOpenCamera = liveRoom.recorder?.isVideoAttached == false
                val isOpenAudio = liveRoom.recorder?.isAudioAttached == false
                if (isOpenCamera && isOpenAudio) {
                    routerViewModel.actionAttachLocalAVideo.setValue(true)
                } else if (isOpenCamera) {
                    routerViewModel.actionAttachLocalVideo.setValue(true)
                } else if (isOpenAudio) {
                    routerViewModel.actionAttachLocalAudio.setValue(true)
                }
            } else if (liveRoom.recorder?.isAudioAttached == false) {
                routerViewModel.actionAttachLocalAudio.setValue(true)
            }
            showForceSpeak.setValue(isEnableDrawing())
            enableSpeakerMode.setValue(true)
        }
    }

    /**
     * 0 没有申请
     * 1 申请中
     * 2 上台
     */
    fun speakApply() {
        // Acts on the current status; a null status matches no branch and does nothing.
        when (routerViewModel.speakApplyStatus.value) {
            0 -> {
                if (liveRoom.forbidRaiseHandStatus) {
                    showToastMessage(R.string.live_forbid_raise_hand)
                    return
                }
                // The countdown listener feeds showSpeakApplyCountDown, and a timeout resets the
                // status to 0, cancels the apply and tells the user.
                liveRoom.speakQueueVM.requestSpeakApply(object : OnSpeakApplyCountDownListener {
                    override fun onTimeCountDown(currentCountDownTime: Int, allCountDownTime: Int) {
                        showSpeakApplyCountDown.setValue(Pair(allCountDownTime - currentCountDownTime, allCountDownTime))
                    }

                    override fun onTimeOut() {
                        routerViewModel.speakApplyStatus.setValue(0)
                        liveRoom.speakQueueVM.cancelSpeakApply()
                        showSpeakApplyCanceled.setValue(Unit)
                        showToastMessage(R.string.live_media_speak_apply_timeout)
                    }
                })
                // The status becomes 1 right after the request is sent, before any server reply or
                // countdown tick.
                routerViewModel.speakApplyStatus.setValue(1)
                showToastMessage(R.string.live_waiting_speak_apply_agree)
            }
            1 -> {
                routerViewModel.speakApplyStatus.setValue(0)
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.setValue(Unit)
            }
            2 -> {
                cancelStudentSpeaking()
            }
        }
    }

    fun startClass() {
        liveRoom.requestClassStart()
    }

    /**
     * Each call adds another full set of subscriptions to compositeDisposable, so it is meant to
     * run once per view model.
     */
    override fun subscribe() {
        liveRoom.speakQueueVM.run {
            // Any apply or deny event reloads the hand list from speakQueueVM.applyList.
            compositeDisposable.add(observableOfSpeakApply.mergeWith(observableOfSpeakApplyDeny)
                    .subscribe {
                        loadHandsUpList()
                    })

            compositeDisposable.add(observableOfSpeakResponse.subscribe {
                loadHandsUpList()
            })

        }

        // Teacher-side roles get the teacher menu, with false passed when isGroupAuthInParentRoom
        // holds; everyone else gets the student menu.
        if (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) {
            showTeacherMenu.setValue(!isGroupAuthInParentRoom(liveRoom))
        } else {
            showStudentMenu.setValue(Unit)
        }

        compositeDisposable.add(liveRoom.observableOfH5PPTAuth
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showH5PPTAuth.setValue(it)
                })

        compositeDisposable.add(liveRoom.observableOfBroadcastBegin
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // When a broadcast begins with status true, a pending apply is withdrawn and
                    // an on-stage user leaves the stage.
                    if (it.status) {
                        when (routerViewModel.speakApplyStatus.value) {
                            1 -> {
                                routerViewModel.speakApplyStatus.setValue(0)
                                liveRoom.speakQueueVM.cancelSpeakApply()
                                showSpeakApplyCanceled.setValue(Unit)
                            }
                            2 -> {
                                cancelStudentSpeaking()
                            }
                        }
                    }
                }
        )

        //下课处理
        compositeDisposable.add(liveRoom.observableOfClassEnd
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the first matching branch runs, so the assistant cleanup happens only
                    // when the status is neither 1 nor 2. Drawing auth is cleared afterwards in
                    // every case.
                    when {
                        routerViewModel.speakApplyStatus.value == 1 -> {
                            routerViewModel.speakApplyStatus.setValue(0)
                            liveRoom.speakQueueVM.cancelSpeakApply()
                            showSpeakApplyCanceled.setValue(Unit)
                        }
                        routerViewModel.speakApplyStatus.value == 2 -> {
                            routerViewModel.speakApplyStatus.setValue(0)
                            disableSpeakerMode()
                            showSpeakApplyCanceled.setValue(Unit)
                            if (isDrawing()) {
                                // The drawing screen is returned to Normal and drawingMode reset
                                // so later isDrawing() checks are false.
                                navigateToPPTDrawing(false)
                                drawingMode = LPConstants.PPTEditMode.Normal
                            }
                        }
                        liveRoom.currentUser != null && liveRoom.currentUser.type == LPConstants.LPUserType.Assistant -> {
                            disableAssistant()
                        }
                    }
                    routerViewModel.setGetDrawingAuth(false)
                }
        )

        //处理小班课自动上台
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student && liveRoom.roomInfo.roomType != LPConstants.LPRoomType.Multi) {
            // initSpeakerModeLiveData also sets status 2 for these students, so after a started
            // class the value is set twice; the auto-speak popup gets whether drawing is enabled.
            showAutoSpeak.setValue(isEnableDrawing())
            //小班课学生默认上台
            routerViewModel.speakApplyStatus.setValue(2)
        }

        //处理发言邀请
        compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakInvite
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Invite events are dropped whenever routerViewModel.isLiveEE() returns true.
                    !routerViewModel.isLiveEE()
                }
                .subscribe {
                    // Only invites addressed to the current user reach the dialog, which receives
                    // the invite value unchanged.
                    if (liveRoom.currentUser.userId == it.to) {
                        showSpeakInviteDlg.setValue(it.invite)
                    }
                }
        )

        // Audition rooms trigger setAudition once here; later changes to isAudition are not
        // observed.
        if (liveRoom.isAudition) {
            setAudition.setValue(Unit)
        }

        compositeDisposable.add(liveRoom.observableOfAdminAuth
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Losing painter permission forces Normal mode on the drawing screen, but
                    // drawingMode keeps its last value.
                    if (!it.painter) {
                        navigateToPPTDrawing(false)
                    }
                    showAssistantMenu.setValue(it)
                }
        )

        compositeDisposable.add(liveRoom.recorder.observableOfCameraOn
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Recorder camera and microphone state stream into showVideoStatus and
                    // showAudioStatus for the view's indicators.
                    showVideoStatus.setValue(it)
                }
        )
        compositeDisposable.add(liveRoom.recorder.observableOfMicOn
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showAudioStatus.setValue(it)
                }
        )

        // 老师有音视频操作
        if (!liveRoom.isTeacherOrAssistant) {
            // Non-teachers start with speaker mode off, and group teachers or assistants are
            // included; it is turned back on below if class is already running, or when it starts.
            enableSpeakerMode.setValue(false)
        }

        if (liveRoom.isClassStarted) {
            initSpeakerModeLiveData()
        }
        // Every class-start event re-runs the speaker-mode setup, including the status 2 for
        // non-Multi students.
        compositeDisposable.add(liveRoom.observableOfClassStart
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    initSpeakerModeLiveData()
                }
        )

        // 关闭全员音视频
        compositeDisposable.add(liveRoom.observableOfForbidAllAudioStatus
                .subscribe {
                    // A forbid-all signal detaches the microphone for non-teachers whose audio is
                    // attached; it only touches the recorder, with no main-thread switch.
                    if (it && !liveRoom.isTeacherOrAssistant && liveRoom.recorder.isAudioAttached) {
                        liveRoom.recorder.detachAudio()
                    }
                }
        )

        // The following streams are wired for every role except Teacher, so both students and
        // assistants get them.
        if (liveRoom.currentUser.type != LPConstants.LPUserType.Teacher) {
            //学生被强制关闭音视频
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaDeny
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A server media denial notifies the user and ends speaking; outside Multi
                        // rooms the auto-speak popup is shown again.
                        showForceSpeakDenyByServer.setValue(Unit)
                        cancelStudentSpeaking()
                        if (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.Multi) {
                            showAutoSpeak.setValue(isEnableDrawing())
                        }
                    }
            )
            //serve 端拒绝发言
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakApplyDeny
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A server denial of the apply resets the status to 0 and cancels the
                        // pending apply locally.
                        routerViewModel.speakApplyStatus.setValue(0)
                        liveRoom.speakQueueVM.cancelSpeakApply()
                        showSpeakClosedByServer.setValue(Unit)
                    }
            )

            //音视频控制
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaControl
                    .filter {
                        !routerViewModel.isLiveEE()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Assistants and students interpret the same media-control event
                        // differently; the stream is skipped entirely when isLiveEE() is true.
                        if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
                            showAssistantMediaControl(it)
                        } else {
                            showStudentMediaControl(it)
                        }
                    }
            )

            //被提升成功
            compositeDisposable.add(liveRoom.onlineUserVM.publishSubjectOfActiveUserAdd
                    .filter {
                        // Only promotions of the current user are handled.
                        it.user.userId == routerViewModel.liveRoom.currentUser.userId
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Promotion puts the user on stage, enables speaker mode and drawing
                        // status, then requests the camera.
                        routerViewModel.setActiveUserAdd(true)
                        routerViewModel.speakApplyStatus.setValue(2)
                        enableSpeakerMode.setValue(true)
                        showForceSpeak.setValue(isEnableDrawing())
                        // 默认打开摄像头，自由讨论
                        routerViewModel.actionAttachLocalVideo.setValue(true)
                    }
            )

            //自由讨论需要下台:自己被降级了，关闭摄像头
            compositeDisposable.add(liveRoom.onlineUserVM.publishSubjectOfActiveUserRemove
                    .filter {
                        // Being removed from the active users ends speaking the same way as
                        // leaving the stage by hand.
                        it.user.userId == routerViewModel.liveRoom.currentUser.userId
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        cancelStudentSpeaking()
                    }
            )

            //自由讨论，上台名额已满
            compositeDisposable.add(liveRoom.onlineUserVM.publishSubjectOfActiveUserAddDeny
                    .filter {
                        // The seat-full toast appears only for the current user's own denied
                        // request.
                        it.user.userId == routerViewModel.liveRoom.currentUser.userId
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showToastMessage(R.string.bjy_base_seat_full_tip)
                    }
            )

            //serve 允许发言，执行打开麦克风摄像头
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakResponse
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // The filter runs after observeOn, so it is evaluated on the main thread.
                        it.user.userId == liveRoom.currentUser.userId
                    }
                    .subscribe {
                        // Agreement exits full screen first, then moves to stage, enables speaker
                        // mode and shows the agreed popup carrying whether drawing is enabled.
                        if (it.isApplyAgreed) {
                            // 同意
                            // 直播中，老师允许连麦申请
                            //全屏的时候，点击举手，需要先退出全屏
                            routerViewModel.exitFullScreen()
                            routerViewModel.speakApplyStatus.setValue(2)
                            enableSpeakerMode.setValue(true)
                            showSpeakApplyAgreed.setValue(isEnableDrawing())
                            // Auto camera on requests both devices, or only the missing one, when
                            // already partly attached; otherwise only a missing microphone is
                            // requested.
                            if (liveRoom.autoOpenCameraStatus) {
                                val isOpenCamera = liveRoom.recorder?.isVideoAttached == false
                                val isOpenAudio = liveRoom.recorder?.isAudioAttached == false
                                if (isOpenCamera && isOpenAudio) {
                                    routerViewModel.actionAttachLocalAVideo.setValue(true)
                                } else if (isOpenCamera) {
                                    routerViewModel.actionAttachLocalVideo.setValue(true)
                                } else if (isOpenAudio) {
                                    routerViewModel.actionAttachLocalAudio.setValue(true)
                                }
                            } else if (liveRoom.recorder?.isAudioAttached == false) {
                                routerViewModel.actionAttachLocalAudio.setValue(true)
                            }
                        } else {
                            routerViewModel.speakApplyStatus.setValue(0)
                            // Refusal resets the status; the refusal popup appears only when
                            // another user sent the response.
                            if (it.senderUserId != liveRoom.currentUser.userId) {
                                showSpeakApplyDisagreed.setValue(Unit)
                            }
                        }
                    }
            )
            //画笔权限授予通知
            compositeDisposable.add(liveRoom.speakQueueVM.publishSubjectOfStudentDrawingAuth
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Handled 200 ms late. A grant while the router already holds auth, or a
                        // revoke while it holds none, is ignored. A real change flips the flag,
                        // shows or hides the draw button, and both cases leave drawing mode.
                        if (it) {
                            if (routerViewModel.isGetDrawingAuth()) {
                                return@subscribe
                            }
                            routerViewModel.setGetDrawingAuth(true)
                            showPPTDrawBtn.setValue(true)
                        } else {
                            // 老师不允许你画线
                            if (!routerViewModel.isGetDrawingAuth()) {
                                // 申请并没同意画线权限
                                return@subscribe
                            }
                            routerViewModel.setGetDrawingAuth(false)
                            showPPTDrawBtn.setValue(false)
                        }
                        // Both state-changing branches send Normal mode and reset drawingMode, so
                        // a grant never starts drawing by itself.
                        navigateToPPTDrawing(false)
                        drawingMode = LPConstants.PPTEditMode.Normal
                    }
            )

            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMicApply
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A microphone request answer toasts the result; agreement also requests
                        // the microphone attach.
                        if (it) {
                            showToastMessage(R.string.bjy_base_request_open_mic_agree)
                            routerViewModel.actionAttachLocalAudio.setValue(true)
                        } else {
                            showToastMessage(R.string.bjy_base_request_open_mic_deny)
                        }
                    }
            )
        }
    }

    override fun requestScope() = this.scope()
}
