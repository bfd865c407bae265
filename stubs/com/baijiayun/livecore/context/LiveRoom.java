// Stand-in for the BaijiaYun live core's room: the user, the room info and the sub-view-models the UI reads.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPBroadcastBeginModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;

public interface LiveRoom {
    boolean isTeacherOrAssistant();
    boolean isGroupTeacherOrAssistant();
    boolean isClassStarted();
    boolean isAudition();
    IUserModel getCurrentUser();
    IUserModel getTeacherUser();
    IUserModel getPresenterUser();
    LPRoomInfo getRoomInfo();
    LPPartnerConfig getPartnerConfig();
    LPAdminAuthModel getAdminAuth();
    SpeakQueueVM getSpeakQueueVM();
    LiveShowVM getLiveShowVM();
    OnlineUserVM getOnlineUserVM();
    ToolBoxVM getToolBoxVM();
    ChatVM getChatVM();
    LPRecorder getRecorder();
    LPPlayer getPlayer();
    Observable<Integer> getObservableOfClassStart();
    Observable<Integer> getObservableOfClassEnd();
    Observable<Object> getObservableOfRedPacket();
    boolean getAutoOpenCameraStatus();
    boolean getForbidRaiseHandStatus();
    LPConstants.LPMediaType getRoomMediaType();
    void requestClassStart();
    Observable<Boolean> getObservableOfH5PPTAuth();
    Observable<LPBroadcastBeginModel> getObservableOfBroadcastBegin();
    Observable<LPAdminAuthModel> getObservableOfAdminAuth();
    Observable<Boolean> getObservableOfForbidAllAudioStatus();
    String getCustomizeTeacherLabel();
    String getCustomizeAssistantLabel();
}
