// Stand-in for the BaijiaYun question-sent event.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPQuestionSendModel {
    public int status;
    public IUserModel from;
}
