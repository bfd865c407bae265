// Stand-in for the BaijiaYun broadcast-begin event.
package com.baijiayun.livecore.models;

public class LPBroadcastBeginModel {
    public boolean status;
}
