// Stand-in for the BaijiaYun live UI's RouterViewModel: the room and the live-data channels its handlers set.
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import kotlin.Unit;

public class RouterViewModel extends ViewModel {
    public LiveRoom liveRoom;
    private final MutableLiveData<Boolean> actionCloseShopFragment = new MutableLiveData<>();
    private boolean supportLiveShow = true;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final MutableLiveData<LPAnswerModel> answerStart = new MutableLiveData<>();
    public final MutableLiveData<LPCommandLotteryModel> actionCommandLotteryStart = new MutableLiveData<>();
    public final MutableLiveData<LPLotteryResultModel> action2Lottery = new MutableLiveData<>();
    public final MutableLiveData<LPMessageModel> actionMsgWallState = new MutableLiveData<>();
    public final MutableLiveData<LPRoomRollCallResultModel> actionRollCallResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasNewQa = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasNewQaPublished = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalVideo = new MutableLiveData<>();
    public final MutableLiveData<String> actionCloseWebpage = new MutableLiveData<>();
    public final MutableLiveData<Unit> screenShareEndBackstage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionNavigateToMain = new MutableLiveData<>();
    public final MutableLiveData<Integer> speakApplyCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> speakApplyStatus = new MutableLiveData<>();
    public final MutableLiveData<LPLiveRewardConfigModel> actionLiveGiftSend = new MutableLiveData<>();
    public final MutableLiveData<LPLiveRewardConfigModel> actionMessageGift = new MutableLiveData<>();
    public final MutableLiveData<Unit> notifyCashConfigChange = new MutableLiveData<>();
    public final MutableLiveData<Unit> notifyGiftConfigChange = new MutableLiveData<>();
    public final MutableLiveData<Unit> notifyRewardConfigChange = new MutableLiveData<>();
    public final MutableLiveData<Integer> showToastMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notifyLocalVideoChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionProductVisible = new MutableLiveData<>();
    public final MutableLiveData<LPError> actionKickOut = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isClassStarted = new MutableLiveData<>();
    public final MutableLiveData<Unit> classEnd = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, IUserModel>> teacherIn = new MutableLiveData<>();
    public final MutableLiveData<Unit> updateTeacherSpeakButton = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showSpeakInviteDlg = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, Object>> showRedPacketFragment = new MutableLiveData<>();
    public final MutableLiveData<Object> showActivePublish = new MutableLiveData<>();
    public final MutableLiveData<Object> showActiveInfoChange = new MutableLiveData<>();
    public final MutableLiveData<ShapeChangeData> actionNavigateToPPTDrawing = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAudio = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionAttachLocalAVideo = new MutableLiveData<>();
    public final MutableLiveData<java.util.List<IUserModel>> handsupList = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showCardWebViewPreviewDialog = new MutableLiveData<>();
    public final MutableLiveData<Object> callUpWePay = new MutableLiveData<>();
    /**
     * Only a getter reads this, and saveRewardConfig ignores its token, so getRewardToken returns
     * null in this stub.
     */
    private String rewardToken;
    public final MutableLiveData<Integer> speakStatus = new MutableLiveData<>();
    public final MutableLiveData<String> speakMessage = new MutableLiveData<>();
    public final MutableLiveData<Unit> settingCameraAndMicStatus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> liveShowNoVideoLivedata = new MutableLiveData<>();
    private boolean videoOn;
    private boolean audioOn;
    private boolean getDrawingAuth;
    private boolean activeUserAdd;
    private ArrayList<String> cashModels = new ArrayList<>();
    private final ArrayList<LPLiveRewardConfigModel> giftModels = new ArrayList<>();
    private int minSetupMoney;
    private boolean showSpecialEffects = true;
    private boolean liveEE;

    public LiveRoom getLiveRoom() { return liveRoom; }
    public void setLiveRoom(LiveRoom room) { liveRoom = room; }
    public boolean isLiveRoomInitialized() { return liveRoom != null; }
    public ArrayList<String> getCashModels() { return cashModels; }
    public void setCashModels(ArrayList<String> models) { cashModels = models; }
    public ArrayList<LPLiveRewardConfigModel> getGiftModels() { return giftModels; }
    public int getMinSetupMoney() { return minSetupMoney; }
    public void setMinSetupMoney(int money) { minSetupMoney = money; }
    public boolean getShowSpecialEffects() { return showSpecialEffects; }
    public boolean isLiveEE() { return liveEE; }
    public boolean isSupportLiveShow() { return supportLiveShow; }
    public MutableLiveData<Boolean> getActionCloseShopFragment() { return actionCloseShopFragment; }
    /**
     * requestPPTVideoSwitch, setDoOnStartScreenShare, saveRewardConfig, showToast and
     * exitFullScreen have empty bodies in this stub, so no call to them changes a field or posts
     * to any of the live-data channels above.
     */
    public void requestPPTVideoSwitch(boolean toPPT) { }
    public void setDoOnStartScreenShare(boolean enabled) { }
    public void saveRewardConfig(String token, String phone) { }
    public void showToast(String message) { }
    public boolean canStudentDraw() { return liveRoom != null && (liveRoom.isTeacherOrAssistant() || getDrawingAuth); }
    public boolean isEnableDrawing() { return canStudentDraw(); }
    public boolean isGetDrawingAuth() { return getDrawingAuth; }
    public void setGetDrawingAuth(boolean auth) { getDrawingAuth = auth; }
    public void setActiveUserAdd(boolean added) { activeUserAdd = added; }
    public void exitFullScreen() { }
    public String getRewardToken() { return rewardToken; }
    public boolean isVideoOn() { return videoOn; }
    public void setVideoOn(boolean on) { videoOn = on; }
    public boolean isAudioOn() { return audioOn; }
    public void setAudioOn(boolean on) { audioOn = on; }
}
