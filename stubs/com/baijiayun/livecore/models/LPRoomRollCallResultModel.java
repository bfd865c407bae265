// Stand-in for the BaijiaYun roll-call result.
package com.baijiayun.livecore.models;

public class LPRoomRollCallResultModel { }
