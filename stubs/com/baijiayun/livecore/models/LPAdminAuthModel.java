// Stand-in for the BaijiaYun admin-auth model.
package com.baijiayun.livecore.models;

public class LPAdminAuthModel {
    public boolean painter;
}
