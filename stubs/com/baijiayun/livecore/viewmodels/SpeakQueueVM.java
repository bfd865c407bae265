// Stand-in for the BaijiaYun speak-queue view model: speakers, applies and their events.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPSpeakApplyResModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

import io.reactivex.Observable;

public interface SpeakQueueVM {
    boolean isMixModeOn();
    String getMixTemplate();
    boolean isPresenterUser(IUserModel user);
    boolean enableWarmingUpVideo();
    List<IMediaModel> getActiveUserList();
    List<IMediaModel> getSpeakQueueList();
    List<IUserModel> getApplyList();
    void sendSpeakInviteReq(String userId, boolean invite);
    void closeOtherSpeak(String userId);
    Observable<LPSpeakApplyResModel> getObservableOfSpeakApplyResResult();
    Observable<IMediaModel> getObservableOfMediaDeny();
    Observable<IMediaModel> getObservableOfSpeakApply();
    Observable<IMediaModel> getObservableOfSpeakApplyDeny();
    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();
    void sendSpeakInvite(int status);
    void requestSpeakApply(com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener listener);
    void cancelSpeakApply();
    Observable<com.baijiayun.livecore.models.imodels.IMediaControlModel> getObservableOfSpeakResponse();
    Observable<com.baijiayun.livecore.models.imodels.IMediaControlModel> getObservableOfMediaControl();
    Observable<Boolean> getPublishSubjectOfStudentDrawingAuth();
    Observable<Boolean> getObservableOfMicApply();
    Observable<List<IMediaModel>> getObservableOfActiveUsers();
    Observable<IMediaModel> getObservableOfMixModeMediaPublish();
    Observable<IMediaModel> getObservableOfMediaPublish();
    Observable<String> getObservableOfPresenterChange();
    IMediaModel getMixedStreamingModel();
    void requestMixTemplate(String presenterId, String userId, com.baijiayun.livebase.models.LPUserModel user, String template);
}
