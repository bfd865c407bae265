// Stand-in for the BaijiaYun user model.
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {
    private String userId;
    private String number;
    private String name;
    private int group;
    private LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    private LPConstants.LPEndType endType = LPConstants.LPEndType.Android;

    @Override public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    @Override public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    @Override public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public int getGroup() { return group; }
    @Override public LPConstants.LPUserType getType() { return type; }
    public void setType(LPConstants.LPUserType type) { this.type = type; }
    @Override public LPConstants.LPEndType getEndType() { return endType; }
}
