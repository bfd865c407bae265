// Stand-in for the BaijiaYun whiteboard shape-added broadcast.
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomShapeSingleModel { }
