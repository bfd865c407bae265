// Stand-in for the BaijiaYun forbid-list response.
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPForbidUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomForbidListModel {
    public List<LPForbidUserModel> userList = new ArrayList<>();
}
