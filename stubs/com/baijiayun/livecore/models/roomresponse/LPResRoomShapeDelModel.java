// Stand-in for the BaijiaYun whiteboard shape-deleted broadcast.
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomShapeDelModel { }
