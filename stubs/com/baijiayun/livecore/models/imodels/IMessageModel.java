// Stand-in for the BaijiaYun chat message model interface.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageDataModel;

public interface IMessageModel {
    IUserModel getFrom();
    LPMessageDataModel getData();
    LPConstants.MessageType getMessageType();
}
