// Stand-in for the BaijiaYun room info: id and type.
package com.baijiayun.livecore.models;

public class LPRoomInfo {
    public long roomId;
    public com.baijiayun.livebase.context.LPConstants.LPRoomType roomType;
    public int webRTCType;
}
