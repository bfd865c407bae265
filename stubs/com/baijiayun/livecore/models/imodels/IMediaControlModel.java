// Stand-in for the BaijiaYun media-control (speak answer) model.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaControlModel {
    IUserModel getUser();
    boolean isApplyAgreed();
    boolean isAudioOn();
    boolean isVideoOn();
    String getSenderUserId();
}
