// Stand-in for the BaijiaYun user-in event.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPUserInModel {
    public IUserModel user;
}
