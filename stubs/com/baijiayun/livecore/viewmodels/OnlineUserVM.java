// Stand-in for the BaijiaYun online-user view model.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPUserInModel;

import io.reactivex.Observable;

public interface OnlineUserVM {
    void loadMoreUser();
    boolean isActiveUser(IUserModel user);
    int getUserCount();
    IUserModel getUser(int position);
    Observable<LPError> getObservableOfKickOut();
    Observable<LPUserInModel> getObservableOfUserIn();
    Observable<IUserModel> getObservableOfUserOut();
    Observable<com.baijiayun.livecore.models.imodels.IMediaModel> getPublishSubjectOfActiveUserAdd();
    Observable<com.baijiayun.livecore.models.imodels.IMediaModel> getPublishSubjectOfActiveUserRemove();
    Observable<com.baijiayun.livecore.models.imodels.IMediaModel> getPublishSubjectOfActiveUserAddDeny();
}
