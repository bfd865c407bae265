// Stand-in for the BaijiaYun media-control broadcast.
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;

public class LPResRoomMediaControlModel implements IMediaControlModel {
    public IUserModel user;
    public boolean applyAgreed;
    public boolean audioOn;
    public boolean videoOn;
    public String senderUserId;

    @Override public IUserModel getUser() { return user; }
    @Override public boolean isApplyAgreed() { return applyAgreed; }
    @Override public boolean isAudioOn() { return audioOn; }
    @Override public boolean isVideoOn() { return videoOn; }
    @Override public String getSenderUserId() { return senderUserId; }
}
