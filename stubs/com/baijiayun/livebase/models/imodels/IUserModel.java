// Stand-in for the BaijiaYun user model interface.
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    String getUserId();
    String getNumber();
    String getName();
    int getGroup();
    LPConstants.LPUserType getType();
    LPConstants.LPEndType getEndType();
}
