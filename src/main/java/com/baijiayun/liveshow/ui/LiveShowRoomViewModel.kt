/*
 * Connects a live-show room's event streams to the shared RouterViewModel. subscribe() takes each
 * room observable, switches it to the main thread, often filters it by the current user's role,
 * and writes the result into a field on the router for the UI to observe. Gift effects go through
 * a bounded queue so that only one animation plays at a time. The UI must call giftAnimationEnd()
 * after each animation to move to the next gift. Subscriptions are held either in
 * compositeDisposable or through autoDispose, which is bound to the scope returned by
 * requestScope().
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.livecore.models.livereward.LPRewardDataModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes

import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.ArrayBlockingQueue

/**
 * Every result is written into routerViewModel, and reward config updates replace its cash and
 * gift lists directly, so this class shares that state with everything else that uses the router.
 */
class LiveShowRoomViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    // 动画展示礼物队列，队首为正在展示的礼物，队列满了会丢掉新来的礼物
    private val showGiftsBlockingQueue = ArrayBlockingQueue<LPLiveRewardConfigModel>(10, true)

    private fun addToShowReward(model: LPLiveRewardConfigModel) {
        // The emptiness check has to come before offer(). An empty queue means nothing is playing,
        // so the new gift is posted at once. For example, gift A arrives on an empty queue and is
        // posted and queued. Gift B arrives next and is only queued. When A ends,
        // giftAnimationEnd() removes A and posts B.
        if (showGiftsBlockingQueue.isEmpty()) {
            LPLogger.e("reward", "empty first launch")
            routerViewModel.actionLiveGiftSend.value = model
        }
        LPLogger.d("reward", "add to  blockingQueue ${model.imgUrl}")
        // If ten gifts are already queued, offer() returns false and this gift is dropped without
        // being shown.
        showGiftsBlockingQueue.offer(model)
    }

    private fun receiveGiftMessage(model: IMessageModel) {
        val data = model.data
        // Only messages flagged with isFloat == 1 produce a floating gift notice, labelled with
        // the sender's name.
        if (data != null && data.isFloat == 1) {
            routerViewModel.actionMessageGift.value = LPLiveRewardConfigModel(data.giftImg, true, model.from.name)
        }
    }

    private fun updateCashConfig(model: LPRewardDataModel<String>) {
        routerViewModel.apply {
            if (!model.isOpen) {
                cashModels.clear()
            } else {
                // After this line the router holds the same list object as the incoming config.
                // When the config is closed, the list is emptied but minSetupMoney keeps its last
                // value.
                cashModels = model.configs as ArrayList<String>
                minSetupMoney = model.minMoney
            }
            // The change notice fires for both the open and the closed config.
            notifyCashConfigChange.value = Unit
        }
    }

    private fun updateGiftConfig(model: LPRewardDataModel<LPLiveRewardConfigModel>) {
        routerViewModel.apply {
            // The list is emptied every time, so a closed config leaves no gifts. An open config
            // keeps only the entries whose isShow is set.
            giftModels.clear()
            if (model.isOpen) {
                model.configs.filter { it.isShow }.forEach {
                    giftModels.add(it)
                }
            }
            notifyGiftConfigChange.value = Unit
        }
    }

    /**
     * The UI calls this when the current animation finishes. It removes the gift just shown and
     * posts the new head. If nothing is left, it posts nothing, and the next incoming gift starts
     * playing straight away through addToShowReward.
     */
    fun giftAnimationEnd() {
        //之前的移除
        showGiftsBlockingQueue.poll()
        //当前的
        showGiftsBlockingQueue.peek()?.let {
            routerViewModel.actionLiveGiftSend.value = it
            LPLogger.d("reward", "giftAnimationEnd next ${it.imgUrl}")

        } ?: LPLogger.e("reward", "giftAnimationEnd next empty")
    }


    override fun subscribe() {
        routerViewModel.apply {
            // Only a teacher or assistant of the main room, not of a group, gets a toast when a
            // speak apply result is not agreed.
            if (liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant) {
                compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakApplyResResult
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { model ->
                            if (!model.isApplyAgreed) {
                                showToastMessage.setValue(R.string.live_speaker_is_full_tip)
                            }
                        })
            }
            // For any user who is not the teacher, a server media deny shows a toast, resets
            // speakApplyStatus to 0, stops the recorder from publishing and marks local video as
            // off.
            if (liveRoom.currentUser.type != LPConstants.LPUserType.Teacher) {
                //禁音
                compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaDeny.observeOn(AndroidSchedulers.mainThread()).subscribe { model ->
                    LPLogger.d("media publish deny: " + model.mediaId)
                    showToastMessage.setValue(R.string.live_force_speak_closed_by_server)
                    speakApplyStatus.value = 0
                    liveRoom.recorder.stopPublishing()
                    notifyLocalVideoChanged.value = false
                })
            }

            liveRoom.liveShowVM.observableOfSpecialEffectsDisplay.observeOn(AndroidSchedulers.mainThread()).autoDispose(this@LiveShowRoomViewModel).subscribe { model ->
                addToShowReward(model)
            }

            liveRoom.liveShowVM.observableOfProductVisible.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe { isShow: Boolean ->
                        actionProductVisible.value = isShow
                    }
            liveRoom.onlineUserVM.observableOfKickOut.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe { error ->
                        actionKickOut.value = error
                    }

            liveRoom.observableOfClassStart.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe { isOpen ->
                        isClassStarted.value = true
                    }
            liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        isClassStarted.value = false
                        classEnd.value = Unit
                    }
            // A teacher joining posts the pair (true, user). A teacher leaving, handled below,
            // posts (false, user). The join event wraps the user, while the leave event emits the
            // user directly.
            liveRoom.onlineUserVM.observableOfUserIn.filter { it.user.type == LPConstants.LPUserType.Teacher }
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        teacherIn.setValue(true to it.user)
                    }
            liveRoom.onlineUserVM.observableOfUserOut.filter { it.type == LPConstants.LPUserType.Teacher }
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        teacherIn.setValue(false to it)
                    }

            liveRoom.speakQueueVM.observableOfSpeakApply.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        // The counter starts as null, so the first apply sets it to 1 rather than
                        // adding to it.
                        if (speakApplyCount.value == null) {
                            speakApplyCount.value = 1
                        } else {
                            speakApplyCount.value = speakApplyCount.value!! + 1
                        }
                        updateTeacherSpeakButton.value = Unit
                    }
            liveRoom.speakQueueVM.observableOfSpeakApplyDeny.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        // The elvis operator binds tighter than >, so a null counter is treated as
                        // 0. The count never goes below zero: 2 becomes 1, while 0 or null stays
                        // as it is.
                        if ((speakApplyCount.value) ?: 0 > 0) {
                            speakApplyCount.value = speakApplyCount.value!! - 1
                        }
                        updateTeacherSpeakButton.value = Unit
                    }
            liveRoom.speakQueueVM.observableOfSpeakInvite.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        // Invites addressed to other users are ignored. For this user, invite == 1
                        // shows the dialog and any other value hides it.
                        if (liveRoom.currentUser.userId == it.to) {
                            showSpeakInviteDlg.value = it.invite == 1
                        }
                    }

            // Here the role filter runs after observeOn, so the current user type is read on the
            // main thread for each event.
            liveRoom.toolBoxVM.observableOfLottery
                    .observeOn(AndroidSchedulers.mainThread())
                    // 防止老师助教收到抽奖结果
                    .filter { liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        action2Lottery.value = it
                    }
            liveRoom.toolBoxVM.observableOfCommandLotteryStart
                    .observeOn(AndroidSchedulers.mainThread())
                    // 防止老师助教收到抽奖结果
                    .filter { liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        actionCommandLotteryStart.value = it
                    }
            liveRoom.observableOfRedPacket.observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        showRedPacketFragment.value = true to it
                    }

            // Only Reward messages whose data type is "reward-gift" reach receiveGiftMessage.
            liveRoom.chatVM.observableOfReceiveMessage.observeOn(AndroidSchedulers.mainThread())
                    .filter { it.messageType == LPConstants.MessageType.Reward && "reward-gift" == it.data.type }
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        receiveGiftMessage(it)
                    }


            // The cash and gift parts are each optional and are applied independently. The UI
            // notice is sent after both, and only to users who are not a teacher or assistant.
            liveRoom.liveShowVM.observableOfRewardConfigUpdate
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe { rewardConfigResponse ->
                        rewardConfigResponse.cashRewardModel?.let {
                            updateCashConfig(it)
                        }
                        rewardConfigResponse.giftRewardModel?.let {
                            updateGiftConfig(it)
                        }
                        //老师端不能打开
                        if (!liveRoom.isTeacherOrAssistant) {
                            notifyRewardConfigChange.value = (Unit)
                        }
                    }
            // Here the role filter runs before observeOn, so the check happens on the thread that
            // emits the event.
            liveRoom.liveShowVM.observableOfActivePublish
                    .filter { liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        showActivePublish.value = it
                    }
            liveRoom.liveShowVM.observableOfActiveInfoChange
                    .filter { liveRoom.currentUser.type == LPConstants.LPUserType.Student }
                    .observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(this@LiveShowRoomViewModel)
                    .subscribe {
                        showActiveInfoChange.value = it
                    }
            // This runs once per subscribe() call, after every observer above has been attached.
            liveRoom.onlineUserVM.loadMoreUser()
        }
    }

    /**
     * This supplies the lifecycle scope that each autoDispose(this) call above binds to, so those
     * subscriptions are disposed when that scope ends.
     */
    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

}
