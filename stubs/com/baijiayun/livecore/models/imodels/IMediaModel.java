// Stand-in for the BaijiaYun media (speaker) model interface.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMediaModel {
    IUserModel getUser();
    boolean isVideoOn();
    boolean isAudioOn();
    String getMediaId();
    boolean isKeepAlive();
}
